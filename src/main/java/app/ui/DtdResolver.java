/*
 * Resolves two known DTDs, each matched by a public and system ID read from a resource bundle, to
 * streams opened on class-path resources; any other entity yields null.
 */
package app.ui;

import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;

import javax.xml.stream.XMLResolver;

public final class DtdResolver implements XMLResolver
{
    public final Object resolveEntity(String s, String s1, String s2, String s3)
    {
        // Both IDs must match exactly; equals is called on the stored ID, so a null argument
        // compares false rather than throwing.
        if (DtdResolver.publicId.equals(s) && DtdResolver.systemId.equals(s1))
        {
            try
            {
                return DtdResolver.dtdUrl.openStream();
            } catch (IOException ioexception)
            {
                // An unreadable local copy is reported on stderr and null is returned instead of
                // an exception.
                System.err.println("Warning: Local DTD not found");
                return null;
            }
        }
        if (DtdResolver.publicId34.equals(s) && DtdResolver.systemId34.equals(s1))
        {
            try
            {
                return DtdResolver.dtd34Url.openStream();
            } catch (IOException ioexception1)
            {
                System.err.println("Warning: Local DTD not found");
                return null;
            }
        }
        else
        {
            return null;
        }
    }

    /**
     * All IDs and resource names are read once, at class load, from one bundle; a missing key
     * makes getString throw and class initialisation fail.
     */
    private static ResourceBundle bundle = ResourceBundle.getBundle("com.talvitec.resource.talvitec");
    private static String publicId = bundle.getString("publicID");
    private static String systemId = bundle.getString("systemID");
    private static URL dtdUrl = ClassLoader.getSystemResource(bundle.getString("dtdResource"));
    private static String publicId34 = bundle.getString("publicID34");
    private static String systemId34 = bundle.getString("systemID34");
    private static URL dtd34Url = ClassLoader.getSystemResource(bundle.getString("dtdResource34"));

}
