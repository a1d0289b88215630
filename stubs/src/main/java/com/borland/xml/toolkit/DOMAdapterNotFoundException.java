// Stand-in for the Borland XML data-binding toolkit (no registry serves it): declared by the DOM-parser overloads; the stand-in always uses the JDK's parser, so it is never thrown.
package com.borland.xml.toolkit;

public class DOMAdapterNotFoundException extends Exception {
}
