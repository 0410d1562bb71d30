/*
 * Stand-in for the JQ printer SDK's Printer_define (com.jq.printer), which no registry serves:
 * the alignments and fonts that this app's labels name.
 */
package com.jq.printer;

public class Printer_define {

    public enum ALIGN { CENTER, RIGHT }

    public enum FONT_ID { ASCII_12x24, GBK_24x24 }
}
