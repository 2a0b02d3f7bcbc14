package com.privetix.dialog.entity

/** A checked link: the page's name and its url. */
class AddHtmlEntity(var name: String = "", var url: String = "")
