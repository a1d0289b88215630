/*
 * Maps the text-only "Starter" element, the child of a Rule that holds only text, through the
 * toolkit's TextElement.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.RuleManager;

import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.TextElement;

public class Starter extends TextElement
{
    
    public static String _tagName = "Starter";
    
    public Starter()
    {
    }
    
    public Starter(String text)
    {
        super(text);
    }
    
    public static Starter unmarshal(Element elem)
    {
        // Hands a new Starter to TextElement.unmarshal to fill, then casts the result to Starter.
        return (Starter)TextElement.unmarshal(elem, new Starter());
    }
    
    public String get_TagName()
    {
        return _tagName;
    }
    
}
