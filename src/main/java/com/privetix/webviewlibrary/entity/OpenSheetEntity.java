package com.privetix.webviewlibrary.entity;

/**
 * One entry of the action sheet a web page asks for (renvilin-vw://openSheet): the title shown
 * and the name of the page's JS function called when the entry is picked.
 */
public class OpenSheetEntity {
    public String title;
    public String callback;
}
