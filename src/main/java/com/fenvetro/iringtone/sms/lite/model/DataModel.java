/*
 * Central model for the ringtone app. A single shared instance owns the preferences, a SQLite
 * helper for the tblRingtones table and the in-memory list shown to the user, and on first
 * construction it copies the bundled raw ringtones into an external-storage folder. checkForUpdate
 * reads a server config XML and stores the server version and total id in preferences.
 * updateFromServer then fetches the item list, inserts only new ids and promotes those stored
 * server values on success. loadItems merges the audio files in the folder with database rows and
 * sorts them, and downloads write into the same folder.
 */
package com.fenvetro.iringtone.sms.lite.model;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.fenvetro.iringtone.sms.lite.R;
import com.fenvetro.iringtone.sms.lite.util.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DataModel
{

	/**
	 * the main list stores items
	 */
	private ArrayList items = null;
	/**
	 * Kept from the first getInstance call, because later calls do not replace the instance. It is
	 * used for preferences, resources, broadcasts and connectivity.
	 */
	Context context;
	/**
	 * instance of DataModel
	 */
	private static DataModel instance = null;
	private static String cachedPath = null;
	/**
	 * instance of RingtoneDatabaseHelper
	 */
	private RingtoneDatabaseHelper database;	
	/**
	 * instance of RingtonePreferences, all info of server config should be
	 * saved in this object.
	 */
	private RingtonePreferences prefs;

	/**
	 * Reached only through getInstance. The raw copy runs whenever the init flag is false, so a
	 * copy that failed on any file is retried in full the next time the instance is created.
	 */
	private DataModel(Context context)
	{
		this.context = context;
		prefs = RingtonePreferences.getInstance(context);
		database = new RingtoneDatabaseHelper(context);
		if (prefs.isRingtoneInit() == false) {
			copyRawToSD();			
		}
	}

	/**
	 * Returns the value of the first child node of the first descendant element named tagName. For
	 * example, node <item><ringid>42</ringid></item> and tag "ringid" give "42". It returns null
	 * when node or tag is null or when no such element exists.
	 */
	private static String getChildText(Node node, String tagName)
	{
		if ((node == null) || (tagName == null))
			return null;

		NodeList nodeList = ((Element) node).getElementsByTagName(tagName);
		if (nodeList == null)
			return null;

		Element element = (Element) nodeList.item(0);
		if (element == null)
			return null;

		NodeList text = element.getChildNodes();
		if (text == null)
			return null;

		return text.item(0).getNodeValue();
	}

	/**
	 * Reads the integer text of the first "totalid" element. Any failure, such as a missing
	 * element, empty text or a non-numeric value, is caught and yields 0.
	 */
	private static int parseTotalId(Document doc)
	{
		int result = 0;
		try
		{
			Element root = doc.getDocumentElement();
			root.normalize();
			Element versionElem = (Element) root.getElementsByTagName("totalid")
					.item(0);
			String value = versionElem.getFirstChild().getNodeValue();
			if (value != null)
				result = Integer.parseInt(value);
		}
		catch (Exception ex)
		{
			Logger.error("Something wroing with parser data");
			result = 0;
		}
		return result;
	}

	/**
	 * Works like parseTotalId for the "version" element. A failed parse gives 0, which
	 * checkForUpdate never treats as newer than a non-negative client version.
	 */
	private static int parseVersion(Document doc)
	{
		int result = 0;
		try
		{
			Element root = doc.getDocumentElement();
			root.normalize();
			Element versionElem = (Element) root.getElementsByTagName("version")
					.item(0);
			String value = versionElem.getFirstChild().getNodeValue();
			if (value != null)
				result = Integer.parseInt(value);
		}
		catch (Exception ex)
		{
			Logger.error("Something wroing with parser data");
			result = 0;
		}
		return result;
	}

	/** Returns the shared instance, creating it on first use */
	public static synchronized DataModel getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new DataModel(context);
		}
		return instance;
	}

	/**
	 * Fetches and parses the XML at path with XmlFetcher. A null document and an IOException both
	 * lead to null, so callers only check for null.
	 */
	private static Document fetchXml(String path)
	{
		XmlFetcher xmlFetcher = new XmlFetcher();
		Document doc = null;
		try
		{
			doc = xmlFetcher.fetch(path);
			if (doc == null)
			{
				Logger.error("Get data for ads failed");
				return null;
			}
		}
		catch (IOException ex)
		{
			Logger.error("Get data failed");
		}
		return doc;
	}

	/**
	 * Builds a DownloadInfo from one item element. appid, ringid, catid and pro must all parse as
	 * integers, or the item is rejected with null. Only the ring id, pro id, folder, online name
	 * and offline name reach the result, with store type 0.
	 */
	private static DownloadInfo parseRingtone(Node node)
	{
		if (node == null)
		{
			Logger.error("Node is null");
			return null;
		}

		String strAppId = getChildText(node, "appid");
		String strRingId = getChildText(node, "ringid");
		String strCatId = getChildText(node, "catid");
		String strProId = getChildText(node, "pro");
		String folderName = getChildText(node, "folder");
		String onlineName = getChildText(node, "online");
		String offlineName = getChildText(node, "offline");
		int appId, ringId, catId, proId;
		try
		{
			appId = Integer.parseInt(strAppId);
			ringId = Integer.parseInt(strRingId);
			proId = Integer.parseInt(strProId);
			catId = Integer.parseInt(strCatId);
		}
		catch (Exception ex)
		{
			Logger.error("Error while parser integer");
			return null;
		}
		// make download info
		DownloadInfo info = new DownloadInfo(ringId, proId,
				0, folderName, onlineName, offlineName);
		return info;
	}

	/**
	 * Collects one DownloadInfo per item element and skips any that parseRingtone rejects. It
	 * returns null when there are no item elements or when any exception occurs, so an empty feed
	 * is reported the same way as a broken one.
	 */
	private static ArrayList parseItems(Document doc)
	{
		ArrayList itemList = new ArrayList();
		try {
		Element root = doc.getDocumentElement();
		root.normalize();
			NodeList rowNodeList = root
					.getElementsByTagName("item");
			if (rowNodeList == null || rowNodeList.getLength() == 0)
			{
				Logger.error("Error while get list node item ads");
				return null;
			}
			for (int row = 0; row < rowNodeList.getLength(); row++)
			{
				Node itemNode = rowNodeList.item(row);
				if (itemNode == null)
				{
					Logger.error("Error while get node item ads");
					continue;
				}
				DownloadInfo info = parseRingtone(itemNode);
				if (info == null)
				{
					Logger.error("Error while parser item ads");
					continue;
				}
				itemList.add(info);
			}
		}
		catch (Exception ex)
		{
			Logger.error("Something wroing with parser data");
			return null;
		}
		return itemList;
	}

	/**
	 * Returns the entry at index from the list built by the last loadItems call. It returns null
	 * before any load and for an index below 0 or at or beyond the size.
	 */
	public final RingtoneItem getItemByIndex(int index)
	{
		Logger.io("MainActivity.getItemByIndex() IN");
		if (items == null || (index < 0) || (index >= items.size()))
		{
			Logger.error("invalid parameter");
			return null;
		}
		RingtoneItem item = (RingtoneItem) items.get(index);
		Logger.io("MainActivity.getItemByIndex() OUT");
		return item;
	}

	/**
	 * Sets store_type to 3 on the row whose ring_id matches the item. It returns false when no row
	 * matched or the update threw. The database is closed on every path once it has been opened.
	 */
	public final boolean markDownloading(DownloadInfo item)
	{
		boolean val = true;
		SQLiteDatabase db = database.getReadableDatabase();
		if (db == null)
		{
			Logger.error("Can not get databse instance");
			return false;
		}
		ContentValues value = new ContentValues();
		value.put("store_type", 3);
		StringBuffer str = new StringBuffer("ring_id=");
		str.append(item.getRingId());
		try
		{
			if (db.update("tblRingtones", value, str.toString(), null) == 0)
			{
				Logger.error("Can not update item to table");
				val = false;
			}
		}
		catch (Exception ex)
		{
			Logger.error("Error while insert" + ex.getMessage());
			val = false;
		}
		finally
		{
			if (db != null)
			{
				db.close();
			}
		}
		return val;
	}

	/**
	 * Performs the same update as markDownloading, but with the store type given by the caller;
	 * updateAndNotify uses it.
	 */
	private boolean updateStoreType(DownloadInfo item, int storeType) {
		boolean val = true;
		SQLiteDatabase db = database.getReadableDatabase();
		if (db == null)
		{
			Logger.error("Can not get databse instance");
			return false;
		}
		ContentValues value = new ContentValues();
		value.put("store_type", storeType);
		StringBuffer str = new StringBuffer("ring_id=");
		str.append(item.getRingId());
		try
		{
			if (db.update("tblRingtones", value, str.toString(), null) == 0)
			{
				Logger.error("Can not update item to table");
				val = false;
			}
		}
		catch (Exception ex)
		{
			Logger.error("Error while insert" + ex.getMessage());
			val = false;
		}
		finally
		{
			if (db != null)
			{
				db.close();
			}
		}
		return val;
	}	

	/**
	 * Stores the new store type of a downloaded item and broadcasts
	 * "download_success" whether or not the update worked.
	 */
	void updateAndNotify(DownloadInfo item, int storeType)
	{
		if (updateStoreType(item, storeType))
		{
			Logger.error("Update database success");
		}
		Intent intent = new Intent("download_success");
		context.sendBroadcast(intent);
	}
	
	/**
	 * Inserts a row only for items whose ring id is above the managed total id. For example, with
	 * total id 120 and items 118 to 125, only 121 to 125 are inserted. app_id and cat_id are
	 * always stored as 0. A failed insert sets the result to false, but the loop carries on; a
	 * false result then stops updateFromServer from promoting the server values.
	 */
	private boolean insertItems(ArrayList itemList)
	{
		if (itemList == null)
		{
			Logger.error("Invalid input parameter");
			return false;
		}
		boolean val = true;
		SQLiteDatabase db = database.getReadableDatabase();
		if (db == null)
		{
			Logger.error("Can not get databse instance");
			return false;
		}
		int totalId = RingtonePreferences.getInstance(context).getManagedTotalId();		
		try
		{
			DownloadInfo item = null;
			for(int index = 0; index < itemList.size(); index++)
			{
				item = (DownloadInfo)itemList.get(index);
				// insert new ringtones only
				if(item.getRingId() <= totalId)
					continue;
				ContentValues value = null;
				if(item == null)
				{
					Logger.error("WTH, why you give me null value");
					value = null;
				}
				else
				{
					value = new ContentValues();
					value.put("app_id", 0);
					value.put("ring_id", item.getRingId());
					value.put("cat_id", 0);
					value.put("pro_id", item.getProId());
					value.put("store_type", item.getStoreType());
					value.put("folder",
							item.getFolder());
					value.put("online_name",
							item.getOnlineName());
					value.put("offline_name",
							item.getOfflineName());
				}
				if(value == null)
				{
					Logger.error("Can not convert content item");
					val = false;
					continue;
				}
				try
				{
					if (db.insert("tblRingtones", null, value) == -1)
					{
						Logger.error("Can not insert item to table");
						val = false;
					}
				}
				catch (Exception ex)
				{
					Logger.error("Error while insert" + ex.getMessage());
					val = false;
				}
			}
		}
		finally
		{
			if (db != null)
			{
				db.close();
			}
		}
		return val;
	}

	
  /**
   * Copies every raw resource into the storage folder, naming each copy through ringtoneFileNames.
   * Any single failure leaves the init flag false, so the whole set is copied again later. If the
   * folder cannot be created, the flag is not touched at all.
   */
  private void copyRawToSD()
  {
  	Logger.error("copyRawToSD START");
  	
  	// Reading the public fields of R.raw lists every raw resource name, and getIdentifier maps
  	// each name back to its id.
  	Field[] rawFields = R.raw.class.getFields();  	  	
  	String storeFolder = DataModel.getStorageFolder();
  	if(storeFolder == null)
  	{
  		Logger.error("Can not create data in folder");
  		return;
  	}  	

  	String packageName = context.getPackageName();
  	Resources appR = context.getResources();
  	
		boolean ret = true;
		int length = rawFields.length;		
  	for(int index = 0; index < length; index++)
  	{
  		String rawName = rawFields[index].getName(); 
  		Logger.error("Copy" + rawName);
  		int  rawId = appR.getIdentifier(rawName, "raw", packageName);  		
  		StringBuffer path = new StringBuffer(storeFolder);
  		path.append("/");
			path.append(ringtoneFileNames.get(rawName));
			if(copyRawResource(context, rawId, path.toString()) == false)
			{				
				Logger.error("Copy Failed");
				ret = false;
			}			
  	}
  	prefs.setRingtoneInit(ret);
  	Logger.error("copyRawToSD END");
  }
  
  /**
   * Streams the resource to strDesPath in 1024-byte chunks, overwriting any existing file. Any
   * exception gives false.
   */
  private static boolean copyRawResource(Context context, int resId, String strDesPath)
	{
  	try
  	{
  		InputStream is = context.getResources().openRawResource(resId);
  		OutputStream os = new FileOutputStream(strDesPath);
  		byte buffer[] = new byte[1024];
  		int length = 0;
			while((length = is.read(buffer)) > 0)
			{
				os.write(buffer, 0, length);
			}
			
			os.flush();
			os.close();
			is.close();
			return true;
  	}
		catch (Exception ex)
		{
			Logger.error("copyRawRingtone error");
			return false;
		}
	}

	/**
	 * Returns the fixed folder under external storage and creates it if it is absent. mkdir makes
	 * only the last path level, so when creation fails the method returns null.
	 */
	public static String getStorageFolder()
	{
		//check exist
		String strPath = Environment.getExternalStorageDirectory().getPath() + "/iRingtone_sms";
			File destDir = new File(strPath);
			if (!destDir.exists())
			{
				boolean val = destDir.mkdir();
				if (val == false)
				{
					Logger.error("can NOT create a folder in SD card");
					Logger.error("you should check whether SD is full or not");
					return null;
				}			
			}
		return strPath;
	}
	
	/**
	 * Downloads the file named by the item's folder and online name and saves it in the storage
	 * folder under its offline name, overwriting any existing file. The method is synchronized on
	 * the shared instance, so downloads started on several threads run one at a time. It returns
	 * false for a null item, a missing folder, a path outside the folder or an I/O error.
	 */
	synchronized boolean downloadItem(DownloadInfo item)
	{
		String onlinePath = null;
		if(item == null)
		{
			Logger.error("Invalid input parameter");
			onlinePath = null;
		}
		else
		{
			onlinePath = new StringBuffer("http://downloads.example/iringtone/03.Sms/data/").append(
					item.getFolder()).append("/").append(item.getOnlineName()).toString();
		}
		String offlinePath = null;
		if(item == null)
		{
			Logger.error("Invalid input parameter");
			offlinePath = null;
		}
		else if (DataModel.getStorageFolder() != null)
		{
			offlinePath = new StringBuffer(DataModel.getStorageFolder()).append("/").append(
					item.getOfflineName()).toString();
		}
		Logger.error("Path Online:" + onlinePath);
		Logger.error("Path Offline:" + offlinePath);
		if (onlinePath == null || offlinePath == null)
		{
			Logger.error("Invalid data path online or offline");
			return false;
		}
		if (!isInsideFolder(DataModel.getStorageFolder(), offlinePath))
		{
			Logger.error("Invalid data path offline");
			return false;
		}
		try
		{
			URL url = null;
			try
			{
				url = new URL(onlinePath);
			}
			catch (MalformedURLException ex)
			{
				Logger.error("Parser URL error");
				url = null;
			}
			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();
			urlConnection.setDoInput(true);
			urlConnection.connect();
			InputStream in = urlConnection.getInputStream();
			BufferedInputStream buf = new BufferedInputStream(in, 5 * 1024);
			FileOutputStream fos = new FileOutputStream(offlinePath);
			byte[] buffer = new byte[5 * 1024];
			int index = 0;
			while ((index = buf.read(buffer)) != -1)
			{
				fos.write(buffer, 0, index);
			}
			fos.flush();
			fos.close();
			buf.close();
		}
		catch (IOException ex)
		{
			Logger.error("Save file ads error");
			return false;
		}
		return true;
	}

	/**
	 * Compares canonical paths, so that ".." segments are resolved first. With folder
	 * /storage/iRingtone_sms, "a.mp3" passes, while "../b.mp3" resolves to /storage/b.mp3 and
	 * fails. The appended separator also rejects a sibling such as /storage/iRingtone_sms2/x, as
	 * well as the folder itself.
	 */
	private static boolean isInsideFolder(String folder, String path)
	{
		if (folder == null || path == null)
		{
			return false;
		}
		try
		{
			String base = new File(folder).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base + File.separator);
		}
		catch (IOException ex)
		{
			return false;
		}
	}

	/**
	 * Starts a new thread per call that runs a DownloadTask built from this model and the item.
	 */
	public final void downloadInBackground(DownloadInfo item)
	{
		new Thread(new DownloadTask(this, item)).start();
	}

	/**
	 * Returns false when there is no connected network or the fetch fails, and in those cases
	 * preferences are left as they were. Otherwise it stores the server version and total id and
	 * sets the update flag when the server version is newer. For example, server 5 and client 3
	 * give true. updateFromServer later promotes the values stored here.
	 */
	public final boolean checkForUpdate()
	{
		boolean update = false;
		long now = System.currentTimeMillis();
		long lastUpdate = RingtonePreferences.getInstance(context).getManagedLastUpdate();
			ConnectivityManager conn = (ConnectivityManager)context.
			getSystemService (Context.CONNECTIVITY_SERVICE);
			NetworkInfo currNetworkInfo = conn.getActiveNetworkInfo();
			if (currNetworkInfo != null
					&& currNetworkInfo.getState() == NetworkInfo.State.CONNECTED)
			{
				Logger.error("SERVER:Network OK");
				Document doc = DataModel.fetchXml("http://downloads.example/iringtone/03.Sms/config/superman.xml");
				if (doc == null)
				{
					Logger.error("Can not get data from server");
					update = false;
				}
				else
				{
					int serVersion = parseVersion(doc);
					int totalId = parseTotalId(doc);
					int cliVersion = RingtonePreferences.getInstance(context).getManagedVersion();					
					Logger.error("T.B.D Server version:" + serVersion);
					Logger.error("T.B.D Client version" + cliVersion);
					update = serVersion > cliVersion;
					// save server attribute
					RingtonePreferences prefs = RingtonePreferences.getInstance(context);
					prefs.setManagedServerVersion(serVersion);
					prefs.setManagedServerTotalId(totalId);
					if(update == true)
					{
						prefs.setRingtoneUpdate(true);
					}
					else
					{
						prefs.setRingtoneUpdate(false);
					}
				}
			}
			else
			{
				Logger.info("Not have network connection");
				return false;
			}
		Logger.error("Update avaiable:" + update);
		boolean val = false;
		if (update == false)
		{
			Logger.error("Latest version");
			val = false;
		}
		else
		{
			val = true;
		}
		return val;
	}

	/**
	 * Fetches the item list and inserts new entries. Only when every step succeeds does it record
	 * the update time, promote the stored server version and total id, and clear the flag. If any
	 * step fails, the next checkForUpdate still sees the newer version and offers the update
	 * again.
	 */
	public final void updateFromServer()
	{
		// try to get content from server
		Document doc = DataModel.fetchXml("http://downloads.example/iringtone/03.Sms/data/castlehowl.xml");
		boolean update = true;
		if (doc == null)
		{
			Logger.error("Can not get data from server");
			update = false;
		}
		else
		{
			ArrayList ringtoneList = parseItems(doc);
			if (ringtoneList == null)
			{
				Logger.error("Cannot parser server data, nothing need update");
				update = false;
			}
			else
			{
				// insert new items to database
				update = insertItems(ringtoneList);
			}
		}
		// save update to configuration
		if (update == true)
		{
			RingtonePreferences prefs = RingtonePreferences.getInstance(context);			
			prefs.setManagedLastUpdate(System.currentTimeMillis());
			prefs.setManagedVersion(prefs.getManagedServerVersion());
			prefs.setManagedTotalId(prefs.getManagedServerTotalId());
			prefs.setRingtoneUpdate(false);
		}
	}	

	/**
	 * Counts rows whose store_type is 0 or -1 with a single-value query. It returns 0 when no
	 * database is available.
	 */
	public final long countStoredItems()
	{
		SQLiteDatabase db = database.getWritableDatabase();
		if (db == null)
		{
			Logger.error("Can not get writeable database");
			return 0;
		}
		StringBuffer buffer = new StringBuffer("SELECT COUNT(*) FROM ");
		buffer.append("tblRingtones");
		buffer.append(" WHERE ");
		buffer.append("store_type");
		buffer.append(" IN (0, -1)");
		SQLiteStatement statement = db.compileStatement(buffer.toString());
		long count = statement.simpleQueryForLong();
		statement.close();
		return count;
	}		
	
	/**
	 * Loads rows whose store_type is 0, 3, -1 or 4. This includes rows marked by markDownloading.
	 * The cursor is read fully by parseStoredItems before the finally block closes it, and any
	 * exception gives null.
	 */
	private ArrayList queryStoreItems()
	{
		SQLiteDatabase db = database.getReadableDatabase();
		if (db == null)
		{
			Logger.error("Can not get database object");
			return null;
		}
		ArrayList itemList = null;
		Cursor c = null;
		// table
		StringBuffer buffer = new StringBuffer("SELECT * FROM ");
		buffer.append("tblRingtones");
		buffer.append(" WHERE ");
		buffer.append("store_type");
		buffer.append(" IN (");
		buffer.append(0);
		buffer.append(",");
		buffer.append(3);
		buffer.append(", -1, ");
		buffer.append(4);
		buffer.append(")");
		try
		{
			c = db.rawQuery(buffer.toString(), null);
			if (c != null)
			{
				itemList = parseStoredItems(c);
			}
		}
		catch (Exception ex)
		{
			Logger.error("Error while query to databse");
			itemList = null;
		}
		finally
		{
			if (db != null)
			{
				db.close();
			}
			if (c != null)
			{
				c.close();
			}
		}
		if (itemList == null)
		{
			Logger.error("Can not get subcategory item");
			return null;
		}
		return itemList;
	}

	/**
	 * Reads columns by position, so SELECT * must return entry id, app id, ring id, cat id, pro
	 * id, store type, folder, online name and offline name in that order. Adding or reordering
	 * table columns shifts every value read here.
	 */
	private ArrayList parseStoredItems(Cursor c)
	{
		if (c == null)
		{
			Logger.error("Invalid input cursor");
			return null;
		}
		ArrayList itemList = new ArrayList();
		while (c.moveToNext())
		{
			int col = 0;
			int entryId = c.getInt(col++);
			int appId = c.getInt(col++);
			int ringId = c.getInt(col++);
			int catId = c.getInt(col++);
			int proId = c.getInt(col++);
			int store = c.getInt(col++);			
			String folderName = c.getString(col++);
			String onlineName = c.getString(col++);
			String offlineName = c.getString(col++);
			DownloadInfo item = new DownloadInfo(ringId, proId,
					store, folderName, onlineName, offlineName);
			itemList.add(item);
		}
		return itemList;
	}
	
	/**
	 * Rebuilds items from two sources: one entry per file that AudioFileFilter accepts in the
	 * folder, then one per stored database row. It then sorts the whole list. It returns null,
	 * leaving items unchanged, only when the folder cannot be made.
	 */
	public final ArrayList loadItems()
	{
		String path = getStorageFolder();
		if (path == null)
		{
			Logger.error("can NOT create a folder in SD");
			return null;
		}
		//create RingtoneItem		
		File dir = new File(path);
		
		items = new ArrayList();		
		items.clear();
		File[] fileArr = dir.listFiles(new AudioFileFilter(this));
		// listFiles returns null when the path cannot be listed, so an empty array is used instead
		// to keep the loop valid.
		if (fileArr == null)
		{
			fileArr = new File[0];
		}
		for (File file : fileArr)
		{
			Date modified = new Date(file.lastModified());
			RingtoneItem item = new RingtoneItem(file.getName(), modified,
					file.length());
			items.add(item);
		}

		// load store item
		ArrayList storeList = queryStoreItems();
		// append to item
		if (storeList != null)
		{
			DownloadInfo entry = null;
			RingtoneItem storeItem = null;
			for (int index = 0; index < storeList.size(); index++)
			{
				entry = (DownloadInfo) storeList.get(index);
				storeItem = new RingtoneItem(entry.getOfflineName(), entry);
				// Inserting at index 0 reverses the query order. Because Collections.sort is
				// stable, that order survives only among entries with equal sort keys.
				items.add(0,storeItem);
			}
		}
		
		//  DO NOT sort the items if list is empty
		if (items != null && items.size() != 0)
		{
			ArrayList sortedItems = doSortList(items);
			if (sortedItems != null)
			{
				items = sortedItems;
			}
		}
		Logger.error("Online + Offline Item:" + items.size());
		return items;		
	}
	
	/**
	 * Sorts the items with ItemComparator.
	 * @param items
	 */
	private ArrayList doSortList(ArrayList items)
	{
		if (items == null || items.size() == 0)
		{
			Logger.error("there isn't any item in list");
			return null;
		}
		ItemComparator iComparator = new ItemComparator();
		Collections.sort(items, iComparator);
		return items;
	}

	/**
	 * Maps raw resource names to the file names copyRawToSD writes. As a static field, it is set
	 * during class initialization, before getInstance can run the constructor.
	 */
	private static Map ringtoneFileNames = new DefaultRingtoneMap();
}
