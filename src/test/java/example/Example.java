/*
 * Builds a one-field annotated object, marshals it to an XML string with MarshallerUtil, prints
 * it, then unmarshals that string by class and prints the recovered text.
 */
package example;

import javax.xml.bind.annotation.XmlRootElement;

import utilities.MarshallerUtil;

public class Example {

    @XmlRootElement
    public static class Greeting {
        public String text;
    }

    public static void main(String[] args) throws Exception {
        Greeting g = new Greeting();
        g.text = "hello";
        String xml = MarshallerUtil.mashall(g);
        System.out.println(xml);
        Greeting back = (Greeting) MarshallerUtil.umarshall(xml, Greeting.class);
        System.out.println(back.text);
    }
}
