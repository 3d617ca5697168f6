package com.lorberen.xml.tools;

/**
 * The element type of the list that Test.xmlToMap puts under each file path.
 */
public class XMLDataVo {

}
