/*
 * Contract for parsers that read an XML stream into a typed list.
 */
package com.synetec.handscannerupdate.basis.prints.xml_parse;

import java.io.InputStream;
import java.util.List;

public interface XMLParser {

    public <T> List<T> xmlParse(InputStream ins);
}
