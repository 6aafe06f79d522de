/*
 * Keeps one process-wide instance, created lazily by getInstance, whose fields screens read and
 * replace through plain getter and setter pairs. Only creation is synchronized; the accessors do
 * no copying, checking or locking. A getter hands out the stored reference, so changes made
 * through it, such as add or sort, are seen by every later reader of that property.
 */
package in.co.dalrorex.traceroman.app;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Process-wide cache of the latest server data. Every property starts as null, and the setters
 * keep the reference they are given, so a caller's clear() empties the cached list itself.
 * ListOfStatus is a raw List because callers hand it both label strings and status maps.
 */
public class Singleton {
    /**
     * Created on the first getInstance call and then kept for the life of the process.
     */
    private static Singleton mInstance;

    /**
     * Each element is one record stored as a map from string keys to string values.
     */
    private List<HashMap<String, String>> listOfHashMapVehicle;
    private List<HashMap<String, String>> listOfHashMapGroup;
    /**
     * A raw type, so reads need casts and element types are not checked when the list is set.
     */
    private List listOfStatus;
    private List<HashMap<String, String>> listOfHashMapFuel;
    private List<HashMap<String, String>> listBattery;
    private List<HashMap<String, String>> listEvent;
    private List<HashMap<String, String>> listIP1;
    private List<HashMap<String, String>> listIP2;
    /**
     * Declared as ArrayList rather than List, so its setter accepts only an ArrayList.
     */
    private ArrayList<HashMap<String, String>> listOfHashMapDailyGroupPerformance;
    /**
     * A single map rather than a list of records, as is avgTimeStamp below.
     */
    private HashMap<String, String> dailyTimeStamp;
    private List<HashMap<String, String>> listAverageGroupPerfromance;
    private List<HashMap<String, String>> listAverageGraphGroupPerformance;
    private HashMap<String, String> avgTimeStamp;
    private HashMap<String, String> hashMapDataOverAllPerformance;
    private HashMap<String, String> hashMapDataAverage;
    private List<HashMap<String, String>> listGraphData;
    private List<HashMap<String, String>> listOfHashMapGroupPerformance;
    private List listOfAverage;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private Singleton() {
    }

    /**
     * Synchronized so two threads calling it for the first time at once cannot each create an
     * instance and leave callers holding different caches.
     */
    public static synchronized Singleton getInstance() {
        if (mInstance == null)
            mInstance = new Singleton();
        return mInstance;
    }

    /**
     * Returns the stored list itself, or null before setListOfHashMapVehicle has run, so callers
     * must check for null.
     */
    public List<HashMap<String, String>> getListOfHashMapVehicle() {
        return listOfHashMapVehicle;
    }

    /**
     * Replaces only the reference; a previously stored list is not cleared and stays unchanged for
     * anyone still holding it.
     */
    public void setListOfHashMapVehicle(List<HashMap<String, String>> listOfHashMapVehicle) {
        this.listOfHashMapVehicle = listOfHashMapVehicle;
    }

    public List<HashMap<String, String>> getListOfHashMapGroup() {
        return listOfHashMapGroup;
    }

    public void setListOfHashMapGroup(List<HashMap<String, String>> listOfHashMapGroup) {
        this.listOfHashMapGroup = listOfHashMapGroup;
    }

    /**
     * The result is unchecked; callers cast each element to the type they put in.
     */
    public List getListOfStatus() {
        return listOfStatus;
    }

    /**
     * Accepts a list of any element type without checking.
     */
    public void setListOfStatus(List listOfStatus) {
        this.listOfStatus = listOfStatus;
    }

    public List<HashMap<String, String>> getListOfHashMapFuel() {
        return listOfHashMapFuel;
    }

    public void setListOfHashMapFuel(List<HashMap<String, String>> listOfHashMapFuel) {
        this.listOfHashMapFuel = listOfHashMapFuel;
    }

    public List<HashMap<String, String>> getListBattery() {
        return listBattery;
    }

    public void setListBattery(List<HashMap<String, String>> listBattery) {
        this.listBattery = listBattery;
    }

    public List<HashMap<String, String>> getListEvent() {
        return listEvent;
    }

    public void setListEvent(List<HashMap<String, String>> listEvent) {
        this.listEvent = listEvent;
    }

    public List<HashMap<String, String>> getListIP1() {
        return listIP1;
    }

    public void setListIP1(List<HashMap<String, String>> listIP1) {
        this.listIP1 = listIP1;
    }

    public List<HashMap<String, String>> getListIP2() {
        return listIP2;
    }

    public void setListIP2(List<HashMap<String, String>> listIP2) {
        this.listIP2 = listIP2;
    }

    public ArrayList<HashMap<String, String>> getListOfHashMapDailyGroupPerformance() {
        return listOfHashMapDailyGroupPerformance;
    }

    /**
     * Stores the caller's ArrayList by reference, so later changes made through either side are
     * shared.
     */
    public void setListOfHashMapDailyGroupPerformance(ArrayList<HashMap<String, String>> listOfHashMapDailyGroupPerformance) {
        this.listOfHashMapDailyGroupPerformance = listOfHashMapDailyGroupPerformance;
    }

    public HashMap<String, String> getDailyTimeStamp() {
        return dailyTimeStamp;
    }

    /**
     * Stores the map by reference, in the same way as the lists.
     */
    public void setDailyTimeStamp(HashMap<String, String> dailyTimeStamp) {
        this.dailyTimeStamp = dailyTimeStamp;
    }

    public List<HashMap<String, String>> getListAverageGroupPerfromance() {
        return listAverageGroupPerfromance;
    }

    public void setListAverageGroupPerfromance(List<HashMap<String, String>> listAverageGroupPerfromance) {
        this.listAverageGroupPerfromance = listAverageGroupPerfromance;
    }

    public List<HashMap<String, String>> getListAverageGraphGroupPerformance() {
        return listAverageGraphGroupPerformance;
    }

    public void setListAverageGraphGroupPerformance(List<HashMap<String, String>> listAverageGraphGroupPerformance) {
        this.listAverageGraphGroupPerformance = listAverageGraphGroupPerformance;
    }

    public HashMap<String, String> getAvgTimeStamp() {
        return avgTimeStamp;
    }

    public void setAvgTimeStamp(HashMap<String, String> avgTimeStamp) {
        this.avgTimeStamp = avgTimeStamp;
    }

    public HashMap<String, String> getHashMapDataOverAllPerformance() {
        return hashMapDataOverAllPerformance;
    }

    public void setHashMapDataOverAllPerformance(HashMap<String, String> hashMapDataOverAllPerformance) {
        this.hashMapDataOverAllPerformance = hashMapDataOverAllPerformance;
    }

    public HashMap<String, String> getHashMapDataAverage() {
        return hashMapDataAverage;
    }

    public void setHashMapDataAverage(HashMap<String, String> hashMapDataAverage) {
        this.hashMapDataAverage = hashMapDataAverage;
    }

    public List<HashMap<String, String>> getListGraphData() {
        return listGraphData;
    }

    public void setListGraphData(List<HashMap<String, String>> listGraphData) {
        this.listGraphData = listGraphData;
    }

    public List<HashMap<String, String>> getListOfHashMapGroupPerformance() {
        return listOfHashMapGroupPerformance;
    }

    public void setListOfHashMapGroupPerformance(List<HashMap<String, String>> listOfHashMapGroupPerformance) {
        this.listOfHashMapGroupPerformance = listOfHashMapGroupPerformance;
    }

    /**
     * Returns the raw list held in listOfAverage, unchecked like getListOfStatus.
     */
    public List getListOfAverage() {
        return listOfAverage;
    }
}
