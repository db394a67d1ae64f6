/*
 * Holds the text fields of one alert record. Every field is a String that starts as null and is
 * set and read only through plain getters and setters, with no checks. AlertAdpter shows and
 * forwards the address, vehicle name, type, alert_dateTime, latitude and longitude, and AlertItem
 * parses the two coordinates as doubles.
 */
package rentatec.unitrack_com;

public class AlertData {
    private String vehicle_Name,alrtType,alert_datetime,alert_person,alert_gps,alert_ignition,alert_ac,alert_door,alert_fuel;
                private String alert_digitelimage,id,asset_id,alert_power,alert_vehicle_status;

    public String getAlert_person() {
        return alert_person;
    }

    public void setAlert_person(String alert_person) {
        this.alert_person = alert_person;
    }

    public String getAlert_gps() {
        return alert_gps;
    }

    public void setAlert_gps(String alert_gps) {
        this.alert_gps = alert_gps;
    }

    /**
     * Returns alert_datetime, which is a separate field from alert_dateTime. AlertAdpter shows and
     * forwards only the capital-T field, so a record with only this one set shows a blank time.
     */
    public String getAlert_datetime() {
        return alert_datetime;
    }

    public void setAlert_datetime(String alert_datetime) {
        this.alert_datetime = alert_datetime;
    }

    public String getAlert_ignition() {
        return alert_ignition;
    }

    public void setAlert_ignition(String alert_ignition) {
        this.alert_ignition = alert_ignition;
    }

    public String getAlert_ac() {
        return alert_ac;
    }

    public void setAlert_ac(String alert_ac) {
        this.alert_ac = alert_ac;
    }

    public String getAlert_door() {
        return alert_door;
    }

    public void setAlert_door(String alert_door) {
        this.alert_door = alert_door;
    }

    public String getAlert_fuel() {
        return alert_fuel;
    }

    public void setAlert_fuel(String alert_fuel) {
        this.alert_fuel = alert_fuel;
    }

    public String getAlert_digitelimage() {
        return alert_digitelimage;
    }

    public void setAlert_digitelimage(String alert_digitelimage) {
        this.alert_digitelimage = alert_digitelimage;
    }

    public String getAlert_power() {
        return alert_power;
    }

    public void setAlert_power(String alert_power) {
        this.alert_power = alert_power;
    }

    public String getAlert_vehicle_status() {
        return alert_vehicle_status;
    }

    public void setAlert_vehicle_status(String alert_vehicle_status) {
        this.alert_vehicle_status = alert_vehicle_status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAsset_id() {
        return asset_id;
    }

    public void setAsset_id(String asset_id) {
        this.asset_id = asset_id;
    }

    /**
     * These four fields back the list row and the map screen. alet_lat and alert_lang need numeric
     * text, or opening the map for this alert fails when the coordinates are parsed.
     */
    private String  alert_address,alert_dateTime,alet_lat,alert_lang;
    public String getAlert_address() {
        return alert_address;
    }

    public void setAlert_address(String alert_address) {
        this.alert_address = alert_address;
    }

    /**
     * The type text drives AlertAdpter's icon and color switch, which matches exact strings such
     * as "Power: on"; any other spelling gets the gray default.
     */
    public String getAlrtType() {
        return alrtType;
    }

    public void setAlrtType(String alrtType) {
        this.alrtType = alrtType;
    }

    public String getVehicle_Name() {
        return vehicle_Name;
    }

    public void setVehicle_Name(String vehicle_Name) {
        this.vehicle_Name = vehicle_Name;
    }

    /**
     * This is the time AlertAdpter displays and passes to AlertItem as "time", not alert_datetime.
     */
    public String getAlert_dateTime() {
        return alert_dateTime;
    }

    public void setAlert_dateTime(String alert_dateTime) {
        this.alert_dateTime = alert_dateTime;
    }



    public String getAlet_lat() {
        return alet_lat;
    }

    public void setAlet_lat(String alet_lat) {
        this.alet_lat = alet_lat;
    }

    public String getAlert_lang() {
        return alert_lang;
    }

    public void setAlert_lang(String alert_lang) {
        this.alert_lang = alert_lang;
    }

}
