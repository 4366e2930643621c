/*
 * Holds three static strings shared across the whole process, each null until assigned.
 */
package com.evtano.Radius.Api_Helper;

public class Base_Url {

    public static String schoollogo, schoolname, schoolurl;
}
