/*
 * Reads an XML file whose path is the first command-line argument, turns it into JSON through
 * XmlConverUtil.xmlFile2Json, prints the content under its "dml" key, and then prints a map keyed
 * by that path. xmlToMap does the reading and the printing, and main prints each entry of the map
 * it returns.
 */
package com.lorberen.xml.tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

public class Test {

    public static void main(String[] args) {
        // With no arguments this throws ArrayIndexOutOfBoundsException before anything is read.
        String xmlPath=args[0];
        Map<String,List<XMLDataVo>> xmlDataMap=xmlToMap(xmlPath);
        for(Map.Entry<String,List<XMLDataVo>> entry:xmlDataMap.entrySet()){
            System.out.println(entry.getKey()+"   "+entry.getValue());
        }
    }

    public static Map<String,List<XMLDataVo>> xmlToMap(String filePath){
        Map<String,List<XMLDataVo>> map =new HashMap<String, List<XMLDataVo>>();
        try {
            JSONObject jsonObj= XmlConverUtil.xmlFile2Json(filePath);
            Object obj=jsonObj.get("dml");
            List<XMLDataVo> xmlDataVoList=new ArrayList<XMLDataVo>();
            // A list under "dml" has each of its entries printed; any other value is cast to
            // JSONObject, so a missing key prints "null".
            if(obj instanceof List){
                List<JSONObject> jsonObjList=(List<JSONObject>)obj;
                for(JSONObject jsonObjTemp:jsonObjList){
                    System.out.println(jsonObjTemp);
                }
            }else {
                JSONObject jsonObjTemp=(JSONObject)obj;
                System.out.println(jsonObjTemp);
            }

            map.put(filePath,xmlDataVoList);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

}
