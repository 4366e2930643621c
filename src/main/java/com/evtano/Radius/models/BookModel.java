/*
 * Holds a book's four strings, each with a plain getter and setter; nothing is checked or
 * converted, so a null or empty value comes back exactly as it was set.
 */
package com.evtano.Radius.models;

/**
 * One book of a class: its image, name, author and publisher.
 */
public class BookModel {
    /**
     * Stored as a plain string; this class never loads or validates it.
     */
    private String book_image;
    private String book_name;
    private String book_author;
    private String book_publisher;

    public String getBook_image() {
        return book_image;
    }

    public void setBook_image(String book_image) {
        this.book_image = book_image;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public String getBook_author() {
        return book_author;
    }

    public void setBook_author(String book_author) {
        this.book_author = book_author;
    }

    public String getBook_publisher() {
        return book_publisher;
    }

    public void setBook_publisher(String book_publisher) {
        this.book_publisher = book_publisher;
    }
}
