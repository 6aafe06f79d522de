package in.co.dalrorex.traceroman.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import in.co.dalrorex.traceroman.model.ModelGroupEventEdit;
import in.co.dalrorex.traceroman.model.ModelSetting;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * SQLite helper holding the app's cached tables: groups, events, vehicle status, login data, chart
 * rows and performance summaries.
 */
public class TracerDatabase extends SQLiteOpenHelper {
	
	/**
	 * Used only to send the refresh broadcasts after successful updates.
	 */
	private Context mContext;

	
	/**
	 * Returns an empty list when fuelGroup has no rows or the query throws. Group ids are read as
	 * integers and turned into strings, so "7" comes back for a stored 7.
	 */
	public List<ModelGroupEventEdit> getAllEditedFuelGroup(){
		List<ModelGroupEventEdit> modelGeoFenceSetting = new ArrayList<ModelGroupEventEdit>();
		String selectQuery = " SELECT tplGroupId , tplGroupName , tplGroupStatus FROM fuelGroup";
		SQLiteDatabase database = null; 
		try {
			database = this.getReadableDatabase();
			Cursor cursor = database.rawQuery(selectQuery, null);
			
			if(cursor != null && cursor.getCount() > 0){
				if(cursor.moveToFirst()){
					do {
						ModelGroupEventEdit ModelSettings = new ModelGroupEventEdit();
						ModelSettings.setgId(String.valueOf(cursor.getInt(0)));
						ModelSettings.setgName(cursor.getString(1));
						ModelSettings.setgStatus(cursor.getString(2));
						modelGeoFenceSetting.add(ModelSettings);
					} while (cursor.moveToNext());
				}
			}
			cursor.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(database != null) { database.close(); }
		}
		return modelGeoFenceSetting;
	}
	

	/**
	 * The map keys must match those written by getVehicleStatusED. A key missing from a map gives
	 * a null field rather than an error. The list itself must not be null.
	 */
	public List<ModelSetting> getVehicleStatusForAdapter(final ArrayList<HashMap<String, String>> arrayList){
		List<ModelSetting> modelSettingsList = new ArrayList<ModelSetting>();
		ModelSetting modelSettings = null;
		for ( int i = 0 ; i < arrayList.size() ; i++ ){
			HashMap<String, String> mMap = arrayList.get(i);
			modelSettings = new ModelSetting();
			// Note the crossing: the status id comes from tplVehicleStatus, and the vehicle status
			// from tplVehicleStatusED.
			modelSettings.setStatusId(mMap.get("tplVehicleStatus"));
			modelSettings.setVehicleStatus(mMap.get("tplVehicleStatusED"));
			modelSettings.setStatusString(mMap.get("tplStatusString"));
			modelSettingsList.add(modelSettings);
		}
		return modelSettingsList;
	}

	/**
	 * Column order in the query fixes the cursor indexes used below. Returns an empty list on an
	 * empty table or any exception.
	 */
	public ArrayList<HashMap<String, String>> getVehicleStatusED() {
		ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
		String selectQuery = " SELECT tplVehicleStatusED , tplStatusString , tplVehicleStatus FROM tbVehicleED";
		SQLiteDatabase database = null; 
		try {
			database = this.getReadableDatabase();
			Cursor cursor = database.rawQuery(selectQuery, null);
			
			if(cursor != null && cursor.getCount() > 0){
				if(cursor.moveToFirst()){
					do {
						HashMap<String, String> mMapStatus = new HashMap<String, String>();
						mMapStatus.put("tplVehicleStatusED",cursor.getString(0));
						mMapStatus.put("tplStatusString",cursor.getString(1));
						mMapStatus.put("tplVehicleStatus",cursor.getString(2));
						arrayList.add(mMapStatus);
					} while (cursor.moveToNext());
				}
			}
			cursor.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(database != null) { database.close(); }
		}
		return arrayList;
	}

	/**
	 * Deletes every row of tbVehicleED. Exceptions are dropped without a trace, so callers cannot
	 * tell whether the table was cleared.
	 */
	public void resetVehicleStatusED() {
		SQLiteDatabase database = null;
		try {
			database = this.getWritableDatabase();
			database.delete("tbVehicleED", null, null);
		}catch (Exception e) {
			return;
		}finally{
			database.close();
		}
	}
	
	public void resetNotificationEventTable(){
		SQLiteDatabase database = null;
		try {
			database = this.getWritableDatabase();
			database.delete("tbEvents", null, null);
		}catch (Exception e) {
			return;
		}finally{
			database.close();
		}
	}

	/**
	 * Deletes every row of tbEvents, the same table resetNotificationEventTable clears.
	 */
	public void resetEventGroup() {
		SQLiteDatabase database = null;
		try {
			database = this.getWritableDatabase();
			database.delete("tbEvents", null, null);
		}catch (Exception e) {
			return;
		}finally{
			database.close();
		}
	}
	
	
	public boolean updateEventId(String tplEventId,String tplEventACStatus){
		boolean isUpdated = false;
		SQLiteDatabase database = null;
		try {
			database = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("Estatus", tplEventACStatus);
			int rows = database.update("tbEvents", values , "Eid=?", new String[]{tplEventId});
			boolean updated = rows > 0;
			if(updated)
				mContext.sendBroadcast(new Intent("EVENT_REPRESH"));
			// only reported as updated once the broadcast went out
			isUpdated = updated;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(database.isOpen())
				database.close();
		}
		return isUpdated;
	}


	/**
	 * Returns false both when no eventGroup row has the id and when the update throws.
	 */
	public boolean updateEventGroup(String tplGrouId, String tplGroupACStatus) {
		boolean isUpdated = false;
		SQLiteDatabase database = null;
		try {
			database = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("tplGroupStatus", tplGroupACStatus);
			int rows = database.update("eventGroup", values , "tplGroupId=?", new String[]{tplGrouId});
			boolean updated = rows > 0;
			// Same action as updateFuelGroup, so a receiver cannot tell from the intent which
			// group table changed.
			if(updated)
				mContext.sendBroadcast(new Intent("GROUP_UPDATE"));
			isUpdated = updated;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(database.isOpen())
				database.close();
		}
		return isUpdated;
	}

	public boolean updateFuelGroup(String tplGrouId, String tplGroupACStatus) {
		boolean isUpdated = false;
		SQLiteDatabase database = null;
		try {
			database = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("tplGroupStatus", tplGroupACStatus);
			int rows = database.update("fuelGroup", values , "tplGroupId=?", new String[]{tplGrouId});
			boolean updated = rows > 0;
			// Shares the GROUP_UPDATE action with updateEventGroup.
			if(updated)
				mContext.sendBroadcast(new Intent("GROUP_UPDATE"));
			isUpdated = updated;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(database.isOpen())
				database.close();
		}
		return isUpdated;
	}

	/**
	 * The first argument is matched against the vehicleId column, not stored. Unlike the other
	 * updates, this one sends no broadcast.
	 */
	public boolean updateVehicleStatusED(String tplVehicleStatus,String tplVehicleStatusED){
		boolean isUpdated = false;
		SQLiteDatabase database = null;
		try {
			database = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("tplVehicleStatusED", tplVehicleStatusED);
			int rows = database.update("tbVehicleED", values , "vehicleId=?", new String[]{tplVehicleStatus});
			isUpdated = rows > 0;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(database.isOpen())
				database.close();
		}
		return isUpdated;
	}

	
	/**
	 * The count is of full rows fetched, so cost grows with table size. This database handle is
	 * left open.
	 */
	public int getCountVehicleStatusED() {
		String countQuery = "SELECT  * FROM tbVehicleED";
		SQLiteDatabase database = this.getReadableDatabase();
		Cursor cursor = database.rawQuery(countQuery, null);

		int count = cursor.getCount();
		cursor.close();
		return count;
	}
	
	public int getCountEventEditGroupCount() {
		String countQuery = "SELECT  * FROM eventGroup";
		SQLiteDatabase database = this.getReadableDatabase();
		Cursor cursor = database.rawQuery(countQuery, null);

		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	public int getCountFuelEditGroupCount() {
		String countQuery = "SELECT  * FROM fuelGroup";
		SQLiteDatabase database = this.getReadableDatabase();
		Cursor cursor = database.rawQuery(countQuery, null);

		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/**
	 * insert returns -1 on failure and a row id of 1 or more on success, so "> 0" means the row
	 * was stored.
	 */
	public boolean addLoginData(String username, 
			String token, 
			String latitude, 
			String longitude,
			String sortKey, 
			String timeZone, 
			String mapZoom) {
		boolean isAdded = false;
		try{
			SQLiteDatabase database = this.getWritableDatabase();
			
			ContentValues values = new ContentValues();
			values.put("username", username);
			values.put("token", token);
			values.put("latitude", latitude);
			values.put("longitude", longitude);
			values.put("sortKey", sortKey);
			values.put("timeZone", timeZone);
			values.put("zoomLevel", mapZoom);
			
			isAdded = database.insert("tbLogin", null, values) > 0; 
		}catch (Exception e) {
			e.printStackTrace();
		}
		return isAdded;
	}

	public boolean addGraphArrayAvgGroupPerformance(String tplDate, 
			String tplActiveCount, 
			String tplStopCount,
			String tplOfflineCount, 
			String tplGroupName) {
		boolean isAdded = false;
		try{
			SQLiteDatabase database = this.getWritableDatabase();
			
			ContentValues values = new ContentValues();
			values.put("tplDate", tplDate);
			values.put("tplActiveCount", tplActiveCount);
			values.put("tplStopCount", tplStopCount);
			values.put("tplOfflineCount", tplOfflineCount);
			values.put("tplGroupName", tplGroupName);
			
			isAdded = database.insert("tbBarChartAverageGroupPerfromance", null, values) > 0; 
		}catch (Exception e) {
			e.printStackTrace();
		}
		return isAdded;
	}
	
	public boolean addGraphArray(String tplDate, 
			String tplActiveCount, 
			String tplStopCount,
			String tplOfflineCount) {
		boolean isAdded = false;
		try{
			SQLiteDatabase database = this.getWritableDatabase();
			
			ContentValues values = new ContentValues();
			values.put("tplDate", tplDate);
			values.put("tplActiveCount", tplActiveCount);
			values.put("tplStopCount", tplStopCount);
			values.put("tplOfflineCount", tplOfflineCount);
			
			isAdded = database.insert("tbBarChart", null, values) > 0; 
		}catch (Exception e) {
			e.printStackTrace();
		}
		return isAdded;
	}
	
	/**
	 * Scans the whole list without stopping. When several entries share the id, the last one wins.
	 * The result is an empty map when the list is null or nothing matches.
	 */
	public HashMap<String, String> getVehicleLatLngDataFromJson(final String vehicleId,final List<HashMap<String, String>> vehicleList) {
		HashMap<String,String> mMap = new HashMap<String, String>();
		if (vehicleList != null) {
			try{
				for (int i = 0; i < vehicleList.size(); i++) {
					// An entry without a tplVehicleId key throws at equals. The catch then keeps
					// whatever an earlier match already copied.
					HashMap<String, String> HashReturn = vehicleList.get(i);
					String tplVehicleId = HashReturn.get("tplVehicleId");
					// Keys absent from the matching entry are still put, with null values.
					if(tplVehicleId.equals(vehicleId)){
						mMap.put("tpUpdateTime", HashReturn.get("tpUpdateTime"));
						mMap.put("tplLocationStering", HashReturn.get("tplLocationStering"));
						mMap.put("tplStatus", HashReturn.get("tplStatus"));
						mMap.put("tplStatusColor", HashReturn.get("tplStatusColor"));
						mMap.put("tplStatusString", HashReturn.get("tplStatusString"));
						mMap.put("tplVehicleNumber", HashReturn.get("tplVehicleNumber"));
						mMap.put("tplVehicleLatitude", HashReturn.get("tplVehicleLatitude"));
						mMap.put("tplVehicleLongitude", HashReturn.get("tplVehicleLongitude"));
						mMap.put("tplLocationDirection", HashReturn.get("tplLocationDirection"));
						mMap.put("tplDriverName", HashReturn.get("tplDriverName"));
						mMap.put("tlpDriverMobNo",HashReturn.get("tlpDriverMobNo"));
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mMap;
	}
	
	/**
	 * Parameters and columns do not always share names. tplFuelPerVehicle goes to
	 * tplFuelConsumptionPerVehicle, and hashTimeStamp goes to hashmapTimeStamp.
	 */
	public boolean addOverAllPerformance(String tplTotalVehicleNo,
			String tplactiveVehicleNo, 
			String tplTotalDistanceTravelled,
			String tplavgDistPerVehicle, 
			String tplavgDistPerVehicleDay, 
			String tplFuelConsumption, 
			String tplFuelPerVehicle, 
			String tplFuelPerVehicleDay, 
			String tplWorkingTime,
			String tplWorkingTimePerVehicle, 
			String tplWorkingTimePerVehicleDay,
			String tplfrmDate, 
			String tpltoDate, 
			String tplGroupName,
			String tplStopVehicleCount,
			String tplOfflineVehicleCount,
			String tplTotalViolationCount,
			String tplAvgViolationCount,
			String tpldDate,
			String hashTimeStamp) {
		boolean isAdded = false;
		SQLiteDatabase database = null;
		try{
			database = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("tplactiveVehicleNo", tplactiveVehicleNo);
			values.put("tplavgDistPerVehicle", tplavgDistPerVehicle);
			values.put("tplavgDistPerVehicleDay", tplavgDistPerVehicleDay);
			values.put("tplFuelConsumption", tplFuelConsumption);
			values.put("tplFuelConsumptionPerVehicle", tplFuelPerVehicle);
			values.put("tplFuelConsumptionPerVehiclePerDay", tplFuelPerVehicleDay);
			values.put("tplTotalDistanceTravelled", tplTotalDistanceTravelled);
			values.put("tplTotalVehicleNo", tplTotalVehicleNo);
			values.put("tplWorkingTime", tplWorkingTime);
			values.put("tplWorkingTimePerVehicle", tplWorkingTimePerVehicle);
			values.put("tplWorkingTimePerVehicleDay", tplWorkingTimePerVehicleDay);
			values.put("tplfrmDate", tplfrmDate);
			values.put("tpltoDate", tpltoDate);
			values.put("tplGroupName", tplGroupName);
			values.put("tplStopVehicleCount",tplStopVehicleCount);
			values.put("tplOfflineVehicleCount",tplOfflineVehicleCount);
			values.put("tplTotalViolationCount",tplTotalViolationCount);
			values.put("tplAvgViolationCount",tplAvgViolationCount);
			values.put("tpldDate",tpldDate);
			values.put("hashmapTimeStamp",hashTimeStamp);
			
			isAdded = database.insert("tbOverallPerformance", null, values) > 0; 
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(database != null) { database.close(); }
		}
		return isAdded;
	}

	/**
	 * Same columns as addOverAllPerformance, except that fdate and tdate take the place of
	 * tpldDate, and the row goes into tbAverage.
	 */
	public boolean addAverage(String tplTotalVehicleNo,
			String tplactiveVehicleNo, 
			String tplTotalDistanceTravelled,
			String tplavgDistPerVehicle, 
			String tplavgDistPerVehicleDay, 
			String tplFuelConsumption, 
			String tplFuelPerVehicle, 
			String tplFuelPerVehicleDay, 
			String tplWorkingTime,
			String tplWorkingTimePerVehicle, 
			String tplWorkingTimePerVehicleDay,
			String tplfrmDate, 
			String tpltoDate, 
			String tplGroupName,
			String tplStopVehicleCount,
			String tplOfflineVehicleCount,
			String tplTotalViolationCount,
			String tplAvgViolationCount, 
			String fdate, 
			String tdate, 
			String hashMapTimeStamp) {
		boolean isAdded = false;
		SQLiteDatabase database = null;
		try{
			database = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("tplactiveVehicleNo", tplactiveVehicleNo);
			values.put("tplavgDistPerVehicle", tplavgDistPerVehicle);
			values.put("tplavgDistPerVehicleDay", tplavgDistPerVehicleDay);
			values.put("tplFuelConsumption", tplFuelConsumption);
			values.put("tplFuelConsumptionPerVehicle", tplFuelPerVehicle);
			values.put("tplFuelConsumptionPerVehiclePerDay", tplFuelPerVehicleDay);
			values.put("tplTotalDistanceTravelled", tplTotalDistanceTravelled);
			values.put("tplTotalVehicleNo", tplTotalVehicleNo);
			values.put("tplWorkingTime", tplWorkingTime);
			values.put("tplWorkingTimePerVehicle", tplWorkingTimePerVehicle);
			values.put("tplWorkingTimePerVehicleDay", tplWorkingTimePerVehicleDay);
			values.put("tplfrmDate", tplfrmDate);
			values.put("tpltoDate", tpltoDate);
			values.put("tplGroupName", tplGroupName);
			values.put("tplStopVehicleCount",tplStopVehicleCount);
			values.put("tplOfflineVehicleCount",tplOfflineVehicleCount);
			values.put("tplTotalViolationCount",tplTotalViolationCount);
			values.put("tplAvgViolationCount", tplAvgViolationCount);
			values.put("fdate", fdate);
			values.put("tdate", tdate);
			values.put("hashmapTimeStamp", hashMapTimeStamp);
			
			isAdded = database.insert("tbAverage", null, values) > 0; 
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(database != null) { database.close(); }
		}
		return isAdded;
	}
}
