/*
 * Builds a single in-memory list of emoticons from a raw XML resource and hands out a random one.
 * The first getInstance call parses every face element. Type 0 becomes a static face with a flat
 * list of image URLs. Type 1 becomes an animated action made of pages, each with a time and its
 * own image URLs. The Context is only used on that first call.
 */
package com.elridex.zhaoyaojing.utils;

import android.content.Context;
import android.widget.Toast;

import com.elridex.zhaoyaojing.R;
import com.elridex.zhaoyaojing.entity.ActionEntity;
import com.elridex.zhaoyaojing.entity.EmoticonEntity;
import com.elridex.zhaoyaojing.entity.FaceEntity;
import com.elridex.zhaoyaojing.entity.PageEntity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class EmoticonManager {
	private static EmoticonManager	instance	= null;
	/**
	 * Raw list that mixes FaceEntity and ActionEntity objects; randomEmoticon casts whatever it
	 * picks to EmoticonEntity.
	 */
	private ArrayList				emoticons	= null;

	private EmoticonManager(Context context) {
		// The instance is published before loading, so a failed load still leaves a singleton
		// holding the faces read before the error, and no reload is ever tried.
		EmoticonManager.instance = this;
		emoticons = new ArrayList();
		loadEmoticons(context);
	}

	public static synchronized EmoticonManager getInstance(Context context) {
		return EmoticonManager.instance == null ? new EmoticonManager(context)
				: EmoticonManager.instance;
	}

	private void loadEmoticons(Context context) {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		Document doc;
		try (InputStream inStream = context.getResources().openRawResource(
					R.raw.emoticons)) { // 读取raw资源中的表情配置文件
			DocumentBuilder db = dbf.newDocumentBuilder();
			doc = db.parse(inStream);
			Element root = doc.getDocumentElement();
			// Matches face elements at any depth under the root, in document order.
			NodeList nodeFaceList = root.getElementsByTagName("face");
			int nodeFaceListSize = nodeFaceList.getLength();
			for (int i = 0; i < nodeFaceListSize; i++) {
				Element node = (Element) nodeFaceList.item(i);
				// A missing or non-numeric type throws NumberFormatException, which ends the whole
				// load. Types other than 0 and 1 are skipped.
				int type = Integer.valueOf(node.getAttribute("type"));
				if (type == 0) { // 类型为0表示静态表情
					FaceEntity faceEntity = new FaceEntity();
					faceEntity.setId(Integer.valueOf(node.getAttribute("id"))
							.intValue());
					faceEntity.setName(node.getAttribute("name"));
					faceEntity.setType(Integer.valueOf(node.getAttribute("type"))
							.intValue());
					faceEntity
							.setGroup(Integer.valueOf(node.getAttribute("group")));
					faceEntity.setGroupName(node.getAttribute("groupname"));

					// Collects url attributes from img elements anywhere under this face, in
					// document order.
					NodeList imageList = node.getElementsByTagName("img");
					List list = new ArrayList();
					for (int j = 0, size = imageList.getLength(); j < size; j++) {
						Element image = (Element) imageList.item(j);
						list.add(image.getAttribute("url"));
						faceEntity.setImages(list);
					}
					emoticons.add(faceEntity);
				} else if (type == 1) { // 类型为1表示动图表情
					ActionEntity actionEntity = new ActionEntity();
					actionEntity.setId(Integer.valueOf(node.getAttribute("id"))
							.intValue());
					actionEntity.setName(node.getAttribute("name"));
					actionEntity.setType(Integer.valueOf(
							node.getAttribute("type")).intValue());
					actionEntity
							.setGroup(Integer.valueOf(node.getAttribute("group")));
					actionEntity.setGroupName(node.getAttribute("groupname"));

					NodeList pageList = node.getElementsByTagName("page");
					List pageEntities = new ArrayList();
					for (int j = 0, size = pageList.getLength(); j < size; j++) {
						// Each page keeps a back reference to its owning action, plus its own
						// display time and image URLs.
						PageEntity pageEntity = new PageEntity(actionEntity);
						Element page = (Element) pageList.item(j);
						pageEntity.setTime(Integer.valueOf(page.getAttribute("time"))
								.intValue());

						NodeList imageList = page.getElementsByTagName("img");
						List list = new ArrayList();
						for (int k = 0, subsize = imageList.getLength(); k < subsize; k++) {
							Element image = (Element) imageList.item(k);
							list.add(image.getAttribute("url"));
						}
						pageEntity.setImages(list);
						pageEntities.add(pageEntity);
					}
					actionEntity.setPages(pageEntities);
					emoticons.add(actionEntity);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any parse or number error shows its message in a toast, and entries added before the
			// failure stay in the list.
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
			System.out.println("找不到表情+++"+e.getMessage());
		}
	}

	public final EmoticonEntity randomEmoticon() {
		Random r = new Random();
		// Picks uniformly from the loaded list; an empty list makes nextInt(0) throw
		// IllegalArgumentException.
		int index = r.nextInt(emoticons.size());
		return (EmoticonEntity)emoticons.get(index);
	}
}
