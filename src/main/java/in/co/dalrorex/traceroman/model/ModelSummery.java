/*
 * Models one row of a trip list, where mType tags the row as header (0), content (1) or footer
 * (2). The nine-argument constructor fills a trip's dates, epoch strings, locations, distance and
 * duration. The four-argument constructor fills only the trip count, total distance and total
 * duration and leaves the trip fields null. Neither constructor sets headerSummery, mHeader or the
 * two lists, so code that reads an instance must check mType to know which fields are populated.
 */
package in.co.dalrorex.traceroman.model;

import java.util.ArrayList;

public class ModelSummery {

    /**
     * edDate and epochDate2 are set only by the nine-argument constructor or their setters, so the
     * four-argument constructor leaves them null.
     */
    public String edDate, epochDate2;
    /**
     * mType holds one of these codes, but nothing checks the int passed in, so any value is stored
     * as given.
     */
    public static final int HEADER_TYPE=0;
    public static final int CONTENT_TYPE=1;
    public static final int FOOTER_TYPE=2;




    public String headerSummery;
    public String strSTDate;
    public String strSTLocation;
    /**
     * strEDLocation has package access, unlike the public fields around it, so code outside this
     * package must use its getter and setter.
     */
    String strEDLocation;
    public String strDistance;
    public String strTotDuration;
    public String epochDate;

    public String tripCount;
    public String tripSummeryDistance;
    public String tripSummeryDuratuion;
    public String mHeader;

    public String getStrEDLocation() {
        return strEDLocation;
    }

    public void setStrEDLocation(String strEDLocation) {
        this.strEDLocation = strEDLocation;
    }

    public String getEdDate() {
        return edDate;
    }

    public void setEdDate(String edDate) {
        this.edDate = edDate;
    }

    public String getTripCount() {
        return tripCount;
    }

    public void setTripCount(String tripCount) {
        this.tripCount = tripCount;
    }

    public String getTripSummeryDistance() {
        return tripSummeryDistance;
    }

    public void setTripSummeryDistance(String tripSummeryDistance) {
        this.tripSummeryDistance = tripSummeryDistance;
    }

    public String getTripSummeryDuratuion() {
        return tripSummeryDuratuion;
    }

    public void setTripSummeryDuratuion(String tripSummeryDuratuion) {
        this.tripSummeryDuratuion = tripSummeryDuratuion;
    }

    public String getEpochDate2() {
        return epochDate2;
    }

    public void setEpochDate2(String epochDate2) {
        this.epochDate2 = epochDate2;
    }

    public ArrayList<String> getAllHeaders() {
        return allHeaders;
    }

    public void setAllHeaders(ArrayList<String> allHeaders) {
        this.allHeaders = allHeaders;
    }

    /**
     * allHeaders and allSections start null. Their setters store the list reference that is passed
     * in, so later changes the caller makes to that list show up here.
     */
    public ArrayList<String> allHeaders;
    public String getEpochDate() {
        return epochDate;
    }

    public void setEpochDate(String epochDate) {
        this.epochDate = epochDate;
    }

    public String getmHeader() {
        return mHeader;
    }

    public void setmHeader(String mHeader) {
        this.mHeader = mHeader;
    }

    public ArrayList<String> allSections;

    public int getmType() {
        return mType;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    public int mType;

    public ArrayList<String> getAllSections() {
        return allSections;
    }

    public void setAllSections(ArrayList<String> allSections) {
        this.allSections = allSections;
    }

    /**
     * The argument order differs from the field order: edDate, epochDate2 and strEDLocation come
     * last, after the duration, so positional callers must match this sequence.
     */
    public ModelSummery(int mType, String epochDate, String strSTDate, String strSTLocation, String strDistance, String strTotDuration, String edDate, String epochDate2,String strEDLocation) {
        this.mType = mType;
        this.epochDate = epochDate;
        this.strSTDate = strSTDate;
        this.strSTLocation = strSTLocation;
        this.strDistance = strDistance;
        this.strTotDuration = strTotDuration;
        this.edDate = edDate;
        this.epochDate2 = epochDate2;
        this.strEDLocation = strEDLocation;
    }

    /**
     * Sets only the type, trip count, distance and duration, and every per-trip field stays null.
     */
    public ModelSummery(int mType, String tripCount, String tripSummeryDistance, String tripSummeryDuratuion) {
        this.mType = mType;
        this.tripCount = tripCount;
        this.tripSummeryDistance = tripSummeryDistance;
        this.tripSummeryDuratuion = tripSummeryDuratuion;
    }

    public String getStrSTDate() {
        return strSTDate;
    }

    public void setStrSTDate(String strSTDate) {
        this.strSTDate = strSTDate;
    }

    public String getStrSTLocation() {
        return strSTLocation;
    }

    public void setStrSTLocation(String strSTLocation) {
        this.strSTLocation = strSTLocation;
    }


    public String getHeaderSummery() {
        return headerSummery;
    }

    public void setHeaderSummery(String headerSummery) {
        this.headerSummery = headerSummery;
    }

    /**
     * Writes the same headerSummery field as setHeaderSummery, so whichever of the two setters is
     * called last wins.
     */
    public void setHeaderName(String headerSummery) {
        this.headerSummery = headerSummery;
    }

    public String getStrDistance() {
        return strDistance;
    }

    public void setStrDistance(String strDistance) {
        this.strDistance = strDistance;
    }

    public String getStrTotDuration() {
        return strTotDuration;
    }

    public void setStrTotDuration(String strTotDuration) {
        this.strTotDuration = strTotDuration;
    }

    /**
     * These static accessors return the constants 0, 1 and 2 without needing an instance.
     */
    public static int getHeaderType() {
        return HEADER_TYPE;
    }

    public static int getContentType() {
        return CONTENT_TYPE;
    }

    public static int getFooterType() {
        return FOOTER_TYPE;
    }
}
