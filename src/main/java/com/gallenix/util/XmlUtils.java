/*
 * Builds a menu model from an XML file in the app's assets using a DOM parser. Each "menu" element
 * becomes a MenuObj with a title, an icon and an ActionObj built from its type and data
 * attributes, and its "submenu" elements become a child list built the same way. I/O and parser
 * failures are printed and an empty list is returned, since they can only occur before any element
 * is read.
 */
package com.gallenix.util;

import android.content.Context;

import com.gallenix.obj.ActionObj;
import com.gallenix.obj.MenuObj;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlUtils {
    /**
     * 解析 assets 中的 xml 文件，获取 MenuObj 列表
     * 
     * @param context
     * @param fileName
     * @return
     */
    public static List<MenuObj> getMenuFromResoureXml(Context context,
        String fileName) {

        List<MenuObj> rivers = new ArrayList<MenuObj>();
        MenuObj river = null;

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        InputStream inputStream = null;
        try {
            DocumentBuilder db = factory.newDocumentBuilder();

            inputStream = context.getResources().getAssets().open(fileName);
            Document dom = db.parse(inputStream);
            // get root element
            Element rootElement = dom.getDocumentElement();
            // getElementsByTagName searches all descendants in document order, so menu elements
            // nested at any depth are included, not only direct children of the root.
            NodeList nodes = rootElement.getElementsByTagName("menu");
            for (int i = 0; i < nodes.getLength(); i++) {
                river = new MenuObj();

                Element riverElement = (Element) nodes.item(i);
                river.setTitle(riverElement.getAttribute("title"));
                river.setIcon(riverElement.getAttribute("icon"));

                ActionObj mWinObj = new ActionObj();
                // getAttribute returns an empty string for a missing attribute, so a menu without
                // a numeric type makes Integer.valueOf throw NumberFormatException, which none of
                // the catch blocks handle, so it propagates out of this method.
                mWinObj.setType(Integer.valueOf(riverElement
                    .getAttribute("type")));
                mWinObj.setData(riverElement.getAttribute("data"));
                river.setWindInfo(mWinObj);


                // This also searches all descendants, so submenus nested deeper inside this menu
                // are gathered into one flat list.
                NodeList tempnodes =
                    riverElement.getElementsByTagName("submenu");
                if (tempnodes != null) {
                    // The sub-menu list is set only when at least one submenu exists; otherwise
                    // the MenuObj's sub-menu list is left untouched.
                    if (tempnodes.getLength() > 0) {
                        List<MenuObj> tempSubMenu = new ArrayList<MenuObj>();
                        for (int j = 0; j < tempnodes.getLength(); j++) {
                            MenuObj tempMenu = new MenuObj();
                            Element subMenuElement =
                                (Element) tempnodes.item(j);
                            tempMenu.setTitle(subMenuElement
                                .getAttribute("title"));
                            tempMenu.setIcon(subMenuElement
                                .getAttribute("icon"));
                            ActionObj mWinObj1 = new ActionObj();
                            mWinObj1.setType(Integer.valueOf(subMenuElement
                                .getAttribute("type")));
                            mWinObj1.setData(subMenuElement
                                .getAttribute("data"));
                            tempMenu.setWindInfo(mWinObj1);
                            tempSubMenu.add(tempMenu);
                        }
                        river.setSubMenuList(tempSubMenu);
                    }
                }
                rivers.add(river);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } finally {
            // The asset stream is closed whether parsing succeeded or not; a failure to close is
            // only printed.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return rivers;
    }
}
