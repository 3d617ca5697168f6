/*
 * Tests of Test and XmlConverUtil that write small XML or text inputs to temporary files and check
 * what the methods return and what they print. Before each test, capture sends System.out and
 * System.err into UTF-8 byte buffers, and restore puts the original streams back afterwards.
 * Assertions then read the printed text through out() and err(), and the file() helper supplies
 * the paths that the code under test reads.
 */
package com.lorberen.xml.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

public class XmlToolsTest {

    /**
     * Gives each test a fresh folder that is deleted afterwards, so files from one test never
     * reach another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The original streams are kept so that restore can reinstate them; without that, output from
     * later tests and from JUnit would land in these buffers.
     */
    private final PrintStream stdout = System.out;
    private final PrintStream stderr = System.err;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final ByteArrayOutputStream err = new ByteArrayOutputStream();

    @Before
    public void capture() throws IOException {
        // Autoflush makes the printed text reach the buffer before the assertions run, and UTF-8
        // matches the decoding in out() and err(), so Chinese text compares exactly.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        System.setErr(new PrintStream(err, true, "UTF-8"));
    }

    @After
    public void restore() {
        System.setOut(stdout);
        System.setErr(stderr);
    }

    /**
     * Writes the text as UTF-8 to a new uniquely named file and returns its path, which the code
     * under test also uses as a map key and a printed prefix.
     */
    private String file(String text) throws IOException {
        File f = folder.newFile();
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f.getPath();
    }

    private String out() throws IOException {
        return out.toString("UTF-8");
    }

    private String err() throws IOException {
        return err.toString("UTF-8");
    }

    @org.junit.Test
    public void testMainPrintsEachDmlThenOneLinePerFile() throws IOException {
        String two = file("<r><name>n</name><dml id=\"1\">a</dml><dml id=\"2\">b</dml></r>");
        Test.main(new String[] {two});
        assertTrue(out().contains("{\"@id\":\"1\",\"#text\":\"a\"}"));
        assertTrue(out().contains("{\"@id\":\"2\",\"#text\":\"b\"}"));
        // The per-file line is the path, three spaces, then the printed list, expected here as an
        // empty list.
        assertTrue(out().contains(two + "   []"));
    }

    @org.junit.Test
    public void xmlToMapTakesOneDmlAndGivesEmptyMapOnBadFile() throws IOException {
        String one = file("<r><dml id=\"3\">c</dml></r>");
        assertEquals(Collections.singleton(one), Test.xmlToMap(one).keySet());
        assertTrue(out().contains("{\"@id\":\"3\",\"#text\":\"c\"}"));
        // The unclosed input is not well-formed XML, and the expected result is an empty map
        // rather than an exception.
        assertTrue(Test.xmlToMap(file("<r><dml>")).isEmpty());
    }

    @org.junit.Test
    public void converUtilMainPrintsResultCodeAndBothRecords() throws IOException {
        XmlConverUtil.main(new String[0]);
        // The result code is expected on stderr while both records go to stdout.
        assertTrue(err().contains("3=编码123"));
        assertTrue(out().contains("a0101=张三"));
        assertTrue(out().contains("a0101=李四"));
    }

    @org.junit.Test
    public void jsonStr2XmlStrWritesValuesOrGivesNull() {
        String xml = XmlConverUtil.jsonStr2XmlStr("{\"name\":\"abc\"}");
        assertTrue(xml, xml.contains("<name") && xml.contains("abc"));
        // Text that is not JSON must yield null instead of throwing.
        assertNull(XmlConverUtil.jsonStr2XmlStr("not json"));
    }

    @org.junit.Test
    public void readFileByLinesJoinsLinesAndGivesEmptyOnMissingFile() throws IOException {
        // Lines are joined with no separator and the trailing newline adds nothing; a missing file
        // gives an empty string.
        assertEquals("第一行second", XmlConverUtil.readFileByLines(file("第一行\nsecond\n")));
        assertEquals("", XmlConverUtil.readFileByLines(new File(folder.getRoot(), "none.xml").getPath()));
    }

    @org.junit.Test
    public void xmlFile2JsonDropsRootAndKeepsAttributesAndText() throws IOException {
        JSONObject json = XmlConverUtil.xmlFile2Json(file("<pkgC><return resultCode=\"x\">t</return></pkgC>"));
        // The root element name is dropped, attributes get an @ prefix and element text sits under
        // #text.
        assertFalse(json.has("pkgC"));
        assertEquals("x", json.getJSONObject("return").getString("@resultCode"));
        assertEquals("t", json.getJSONObject("return").getString("#text"));
    }

    @org.junit.Test
    public void xml2MapKeepsNestedElementAsJsonText() {
        Map<String, String> map = XmlConverUtil.xml2Map("<a><b><c>1</c></b><d>2</d></a>");
        // A nested element is kept as JSON text, while a leaf keeps only its text.
        assertEquals("{\"c\":\"1\"}", map.get("b"));
        assertEquals("2", map.get("d"));
    }

    @org.junit.Test
    public void xml2ListGivesOneMapPerChild() {
        Map<String, String> first = new HashMap<String, String>();
        first.put("n", "1");
        Map<String, String> second = new HashMap<String, String>();
        second.put("n", "2");
        assertEquals(Arrays.asList(first, second),
                XmlConverUtil.xml2List("<data><hr><n>1</n></hr><hr><n>2</n></hr></data>"));
    }

    @org.junit.Test
    public void printlnPrintsArrayAndObjectForms() throws IOException {
        // Array elements print as rsSMS===== followed by #text or @RecTime, and the MsgItem object
        // prints each attribute as name=value; line breaks become | so the three calls compare as
        // one string.
        XmlConverUtil.println(JSONObject.fromObject("{\"m\":[{\"#text\":\"hi\"},{\"@RecTime\":\"10\"}]}"), "m");
        XmlConverUtil.println(JSONObject.fromObject("{\"m\":{\"MsgItem\":{\"@Phone\":\"1\",\"@RecDate\":\"d\","
                + "\"@RecTime\":\"t\",\"@PostFixNum\":\"p\",\"#text\":\"x\"}}}"), "m");
        XmlConverUtil.println(JSONObject.fromObject("{\"m\":[{\"#text\":\"one\"}]}"), "m");
        assertEquals("rsSMS=====hi|rsSMS=====10|Phone=1|RecDate=d|RecTime=t|PostFixNum=p|text=x|rsSMS=====one|",
                err().replace(System.lineSeparator(), "|"));
    }

    @org.junit.Test
    public void printlnPrintsOnlyHeaderForEmptyArray() throws IOException {
        // An empty array prints only the header to stdout and nothing to stderr.
        XmlConverUtil.println(JSONObject.fromObject("{\"m\":[]}"), "m");
        assertEquals("数组*****************************************" + System.lineSeparator(), out());
        assertEquals("", err());
    }
}
