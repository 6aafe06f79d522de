/*
 * Marker item for the maps clustering library: one vehicle's position plus its number, direction,
 * status color and driver details, all fixed at construction. The clustering code places the item
 * by getPosition and reads getTitle and getSnippet, which both return the vehicle number.
 */
package in.co.dalrorex.traceroman.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class TracerLatLong implements ClusterItem {
    public String getDriverName() {
        return driverName;
    }

    private final String driverMobNo;
    public final String vehicleNumber;
    private final LatLng mPosition;
    private final String direction;
    public final String driverName;
    private final String statusColor;



    /**
     * Arguments come in the order latitude, longitude, then the text fields, with the driver name
     * last, after the mobile number.
     */
    public TracerLatLong(double lat, double lng, String direction, String vehicleNumber, String statusColor, String driverMobNo, String driverName) {
        this.driverMobNo = driverMobNo;
        // The LatLng is built once from the given degrees, and getPosition and getmPosition both
        // return this same object.
        mPosition = new LatLng(lat, lng);
        this.direction = direction;
        this.vehicleNumber = vehicleNumber;
        this.statusColor = statusColor;
        this.driverName = driverName;

    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    public LatLng getmPosition() {
        return mPosition;
    }

    public String getDirection() {
        return direction;
    }

    public String getDriverMobNo() {
        return driverMobNo;
    }

    public String getStatusColor() {
        return statusColor;
    }

    @Override
    public String getTitle() {
        return vehicleNumber;
    }

    @Override
    public String getSnippet() {
        return vehicleNumber;
    }
}
