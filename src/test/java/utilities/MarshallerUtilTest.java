/*
 * Checks MarshallerUtil's two static calls using small JAXB-annotated nested classes: marshalled
 * XML must carry no ns2/ns3 prefixes or signature namespace, non-ASCII text must survive a round
 * trip, a registry-declared element must come back unwrapped, and a DOCTYPE must make
 * unmarshalling throw.
 */
package utilities;

import static org.junit.Assert.*;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.annotation.*;
import javax.xml.namespace.QName;

import org.junit.Test;

public class MarshallerUtilTest {

    @XmlRootElement(namespace = "urn:doc")
    public static class Doc {
        public String name;
        /**
         * Putting this field in the signature namespace gives the output a second foreign
         * namespace, so the test can check that neither a prefix nor the "xmldsig" URI text
         * appears.
         */
        @XmlElement(namespace = "http://www.w3.org/2000/09/xmldsig#")
        public String sig;
    }

    @XmlRootElement
    public static class Item {
        public String name;
        public int count;
    }

    public static class Note {
        public String text;
    }

    @XmlRegistry
    public static class Registry {
        @XmlElementDecl(name = "note")
        public JAXBElement<Note> createNote(Note n) {
            // The QName has no namespace, so it matches the bare note root in the unmarshal test.
            return new JAXBElement<>(new QName("note"), Note.class, n);
        }
    }

    @Test
    public void mashallDropsPrefixesAndXmldsigDeclaration() throws JAXBException {
        Doc d = new Doc();
        d.name = "n1";
        d.sig = "s1";
        String xml = MarshallerUtil.mashall(d);
        assertTrue(xml.contains(">n1<") && xml.contains(">s1<"));
        assertFalse(xml.contains("ns2:") || xml.contains("ns3:") || xml.contains("xmldsig"));
    }

    // the pom runs the tests with a default charset other than UTF-8
    @Test
    public void roundTripKeepsNonAsciiText() throws JAXBException {
        Item i = new Item();
        i.name = "Café Ñandú €";
        i.count = 7;
        Item back = (Item) MarshallerUtil.umarshall(MarshallerUtil.mashall(i), Item.class);
        assertEquals(i.name, back.name);
        assertEquals(7, back.count);
    }

    @Test
    public void umarshallUnwrapsDeclaredElement() throws JAXBException {
        Object o = MarshallerUtil.umarshall("<note><text>t1</text></note>", Registry.class);
        // This cast works only if umarshall returns the Note value itself rather than its
        // JAXBElement wrapper.
        assertEquals("t1", ((Note) o).text);
    }

    @Test(expected = JAXBException.class)
    public void umarshallRefusesDoctype() throws JAXBException {
        MarshallerUtil.umarshall("<!DOCTYPE note><note/>", Registry.class);
    }
}
