package utilities;

import com.sun.xml.bind.marshaller.NamespacePrefixMapper;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class MarshallerUtil {
    
    
    public static String mashall (Object t) throws JAXBException{
        
        // A new context is built on each call, for the runtime class of the argument; a null
        // argument throws here.
        JAXBContext jc = JAXBContext.newInstance(t.getClass());
		Marshaller m = jc.createMarshaller();
                // Mapper asks for an empty prefix for every namespace URI; prefixes the runtime
                // still generates are stripped below.
                NamespacePrefixMapper n = new PreferredMapper();
                m.setProperty("com.sun.xml.bind.namespacePrefixMapper", n);
                
		ByteArrayOutputStream b = new ByteArrayOutputStream();
                m.marshal(t, b);
                // decode the bytes as UTF-8, the encoding the marshaller writes
                String st = b.toString(StandardCharsets.UTF_8);
                // in element text and attribute values (not inside a tag's markup), write the "n" of
                // "ns2:", "ns3:", ":ns2" and ":ns3" as "&#110;", which parses back the same
                st = st.replaceAll("(?:(?<=:)n(?=s[23])|n(?=s[23]:))(?![^<>\"]*(\"[^<>\"]*\"[^<>\"]*)*>)", "&#110;");
                // strip the xmldsig namespace declaration and the generated ns2/ns3 prefixes
                st = st.replaceAll(" xmlns:ns2=\"http://www.w3.org/2000/09/xmldsig#\"", "");
                // These are plain text replacements over the whole document; the text and values
                // written with "&#110;" above no longer match them.
                st = st.replace("ns3:", "");
                st = st.replace(":ns3", "");
                st = st.replace(":ns2", "");
                st = st.replace("ns2:", "");
                return st;
    }
    
    public static Object umarshall(String  result, Class toRet) throws JAXBException{
        JAXBContext jc = JAXBContext.newInstance(toRet);
        Unmarshaller um = jc.createUnmarshaller();
        
        um.setSchema(null);
        SAXSource source;
        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            spf.setNamespaceAware(true);
            // Rejecting any DOCTYPE stops the parser from resolving external entities or expanding
            // entity definitions in the input; input that carries a DOCTYPE fails with a
            // JAXBException.
            spf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            source = new SAXSource(spf.newSAXParser().getXMLReader(), new InputSource(new StringReader(result)));
        } catch (ParserConfigurationException | SAXException e) {
            throw new JAXBException(e);
        }
        Object o =    um.unmarshal( source );
        // Types without a root element come back wrapped, so callers always get the bare value.
        if(o instanceof JAXBElement){
            return ((JAXBElement)o).getValue();
        }
        
        return o;
    }
    
    public static class PreferredMapper extends NamespacePrefixMapper {

		@Override
		public String getPreferredPrefix(String namespaceUri, String suggestion, boolean requirePrefix) {
			return "";
		}
	}
}
