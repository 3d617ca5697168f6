/*
 * Converts between XML text, json-lib JSON values, and maps or lists of string maps, with
 * XMLSerializer doing every XML parse and write. Text flows through in chains: readFileByLines
 * feeds xmlFile2Json, xmlStr2Json feeds json2Map for xml2Map, and xmlStr2JsonArray feeds json2List
 * for xml2List. No state is shared, since each method builds its own serializer, so calls need no
 * order. println and main print sample fields for inspection.
 */
package com.lorberen.xml.tools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.json.JSON;
import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;
import net.sf.json.xml.XMLSerializer;

/**
 *XML与JSON以及MAP等转换工具类
 */
public class XmlConverUtil {
    /**
     * json格式的字符串转xml格式的字符串
     * @param json
     * @return
     */
    public static String jsonStr2XmlStr(String json) {
        // Any failure, such as text that is not valid JSON, is printed, and the method then
        // returns null instead of throwing.
        try {
            XMLSerializer serializer = new XMLSerializer();
            JSON jsonObject = JSONSerializer.toJSON(json);
            return serializer.write(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 以行为单位读取文件，常用于读面向行的格式化文件
     * @param fileName
     * 文件名
     */
    public static String readFileByLines(String fileName) {
        // Lines are decoded as UTF-8 and joined with no separator between them, so the line breaks
        // from the file are lost. After an IOException, the text read up to that point is
        // returned, which is empty if the file could not be opened.
        File file = new File(fileName);
        BufferedReader reader = null;
        StringBuilder sb =new StringBuilder();
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file),"utf-8"));
            String tempString = null;
            // 一次读入一行，直到读入null为文件结束
            while ((tempString = reader.readLine()) != null) {
                sb.append(tempString);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the reader when the read fails partway, and any error from
            // that close is ignored.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                }
            }
        }
        return sb.toString();
    }

    /**
     * xml文件转换成json
     * @param filePath
     */
    public static JSONObject xmlFile2Json(String filePath){
        XMLSerializer xmlSerializer = new XMLSerializer();
        // The parse result is rendered to text and then reparsed as a JSONObject, so the caller
        // always gets an object type.
        String xml=readFileByLines(filePath);
        //json转String
        String jsonText=xmlSerializer.read(xml).toString();
        //String转json
        JSONObject json= JSONObject.fromObject(jsonText);
        return json;
    }


    /**
     * xml转换成json的方法示例
     * @param xml
     */
    public static JSONObject xmlStr2Json(String xml) {
        XMLSerializer xmlSerializer = new XMLSerializer();
        // The root element gives no key, and its child elements become keys whose attributes
        // appear prefixed with "@". In main, "<pkgC><return resultCode=.../></pkgC>" yields the
        // key "return", whose "@resultCode" is then read.
        return JSONObject.fromObject(xmlSerializer.read(xml));
    }


    public static JSONArray xmlStr2JsonArray(String xml) {
        XMLSerializer xmlSerializer = new XMLSerializer();
        // This suits a root whose children repeat, like the data element in main with its two hr
        // children.
        return JSONArray.fromObject(xmlSerializer.read(xml));
    }
    /** xml转换成 list */
    public static List<Map<String, String>> xml2List(String xml) {
        // json2List reads each array entry with getJSONObject, so every repeated child must parse
        // as an object; each one becomes a map from its child names to their text, such as nbase
        // to Usr.
        return json2List(xmlStr2JsonArray(xml));
    }
    public static Map<String, String> json2Map(JSONObject jsonObject){
        Map<String, String> map = new HashMap<String, String>();
        Iterator<String> i = jsonObject.keys();
        while (i.hasNext()) {
            String key = i.next() ;
            // Only top-level keys are copied, and getString turns a nested object into its JSON
            // text, which is why main's xml2Map(str).get("return") prints that object as a string.
            map.put(key, jsonObject.getString(key));
        }
        return map;
    }
    /** xml转换成 map */
    public static Map<String, String> xml2Map(String xml) {
        return json2Map(xmlStr2Json(xml));
    }


    /** json转换成 list */
    public static List<Map<String, String>> json2List(JSONArray array) {

        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        // Entries keep their array order, and an empty array gives an empty list.
        for (int i = 0; i < array.size(); i++) {
            list.add(simpleJson2Map(array.getJSONObject(i)));
        }
        return list;
    }
    /** json转换成 map */

    @SuppressWarnings("rawtypes")
    private static Map<String, String> simpleJson2Map(JSONObject jsonobject) {
        Map<String, String> map = new HashMap<String, String>();

        Set keys = jsonobject.keySet();

        Iterator iterator = keys.iterator();

        while (iterator.hasNext()) {

            String key = (String) iterator.next();

            map.put(key, jsonobject.getString(key));
        }
        return map;
    }

    /** 打印 json 中指定 key 对应的数组或对象内容 */
    public static void println(JSON json, String key){

        JSONObject jsonObject = JSONObject.fromObject(json);
        // If the key is absent or holds some other kind of value, neither branch runs and nothing
        // is printed.
        Object obj =  jsonObject.get(key);

        if(obj instanceof JSONArray){
            /*操作数组*/
            JSONArray jsonArray = (JSONArray)obj;
            System.out.println("数组*****************************************");
            // An empty array prints only the opening banner and returns before the closing one.
            if(jsonArray.size()<=0){
                return;
            }
            // This prints the first entry's element text ("#text"), and the second entry's
            // "@RecTime" attribute only when at least two entries exist.
            System.err.println("rsSMS====="+jsonArray.getJSONObject(0).getString("#text"));
            if(jsonArray.size()>1){
                System.err.println("rsSMS====="+jsonArray.getJSONObject(1).getString("@RecTime"));
            }
            System.out.println("数组*****************************************");
        }else if(obj instanceof JSONObject){
            /*操作对象*/
            System.out.println("对象*****************************************");
            // The object branch expects a nested MsgItem whose attributes are read with the "@"
            // prefix.
            JSONObject msgItem = ((JSONObject)obj).getJSONObject("MsgItem");
            System.err.println("Phone="+msgItem.getString("@Phone"));
            System.err.println("RecDate="+msgItem.getString("@RecDate"));
            System.err.println("RecTime="+msgItem.getString("@RecTime"));
            System.err.println("PostFixNum="+msgItem.getString("@PostFixNum"));
            System.err.println("text="+msgItem.getString("#text"));

            System.out.println("对象*****************************************");
        }

    }

    public static void main(String[] args) {
        String str="<pkgC><return resultCode='编码123' resultDes='结果数据'/></pkgC>";
        System.err.println("=="+xmlStr2Json(str).getJSONObject("return"));
        System.err.println("3="+xmlStr2Json(str).getJSONObject("return").getString("@resultCode"));
        System.err.println("1="+xml2Map(str).get("return"));
        System.err.println("2="+xml2Map(str));

        // The two hr records produce a list of two maps, each holding six string fields.
        System.out.println(xml2List("<data><hr><nbase>Usr</nbase><e0127>159922</e0127><a0101>张三</a0101><a0111>1988-08-10 00:00:00.0</a0111><e0122>制\ufffd?\ufffd?机械加工\ufffd?\ufffd\ufffd/缸体二系</e0122><c0104>13800000001</c0104></hr><hr><nbase>Usr</nbase><e0127>159338</e0127><a0101>李四</a0101><a0111>1982-02-15 00:00:00.0</a0111><e0122>制机械加工/缸体二系</e0122><c0104>13800000002</c0104></hr></data>"));
    }


}
