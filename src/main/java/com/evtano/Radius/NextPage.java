/*
 * Maps a drawer label to a screen and starts that activity from the context given at construction.
 * goTopage compares the label exactly and case-sensitively against a fixed chain of names, and
 * starts the first match. A label that matches none of them starts nothing. Callers pass the text
 * shown in the drawer, so each stored label must match one of these names exactly to navigate.
 */
package com.evtano.Radius;

import android.content.Context;
import android.content.Intent;

public class NextPage {

    Context context;

    public NextPage(Context context){
        this.context=context;
    }


    /**
     * Both "Notice" and "Notification" open the same Notification screen, and "modelQA" must
     * arrive with exactly that lower-case spelling.
     */
    public void goTopage(String pageName){
        if(pageName.equals("Assignments")){
            Intent a = new Intent(context, Assignment.class);
            context.startActivity(a);}
        else if (pageName.equals("Gallery")){
            Intent a = new Intent(context, GalleryViewActivity.class);
            context.startActivity(a);
        }
        else if(pageName.equals("News")){
            Intent a = new Intent(context,MainActivity.class);
            context.startActivity(a);
        }
        else if(pageName.equals("modelQA")){
            Intent a = new Intent(context,ModelQA.class);
            context.startActivity(a);
        }
        else if(pageName.equals("Notice")) {
            Intent a = new Intent(context, Notification.class);
            context.startActivity(a);
        }
        else if(pageName.equals("Syllabus")) {
            Intent a = new Intent(context, Syllabus.class);
            context.startActivity(a);
        }else if(pageName.equals("About")) {
            Intent a = new Intent(context, About.class);
            context.startActivity(a);
        }else if(pageName.equals("Calender")) {
            Intent a = new Intent(context, StudentCalender.class);
            context.startActivity(a);
        }else if(pageName.equals("Contact Form")) {
            Intent a = new Intent(context, ContactForm.class);
            context.startActivity(a);
        }else if(pageName.equals("Diary")) {
            Intent a = new Intent(context, StudentDairyActivity.class);
            context.startActivity(a);
        }else if(pageName.equals("Exam Routine")) {
            Intent a = new Intent(context, StudentExamRoutineSelect.class);
            context.startActivity(a);
        }else if(pageName.equals("Facts")) {
            Intent a = new Intent(context, Facts.class);
            context.startActivity(a);
        }else if(pageName.equals("Books Info")) {
            Intent a = new Intent(context, BookInfoSelect.class);
            context.startActivity(a);
        }else if(pageName.equals("Notification")) {
            Intent a = new Intent(context, Notification.class);
            context.startActivity(a);
        }else if(pageName.equals("Time Table")) {
            Intent a = new Intent(context, StudentTimetableActivity.class);
            context.startActivity(a);
        }else if(pageName.equals("Home")) {
            // "Home", which callers always put first in the drawer, returns to Dashboard1.
            Intent a = new Intent(context, Dashboard1.class);
            context.startActivity(a);
        }
    }
}
