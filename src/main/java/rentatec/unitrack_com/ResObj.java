package rentatec.unitrack_com;

/**
 * One element of a tracking-server reply. Each endpoint fills only its own fields; Gson maps the JSON
 * keys to the field names exactly as written, so fields that differ only in case stay apart. The
 * fields are public because both packages write them directly.
 */
public class ResObj {
    // Reply status of every call: "ok"/"OK" on success, otherwise the message to show.
    public String response;
    // One vehicle's latest report (getUsers).
    public String Assetid, Label, Vehicle_Status, Lat, Lang, Vehicle_dir, person, gps, dataTime, ignition, address, speed, ac, idleTime, door, power, digitmiage, latestfuel, fuel, icon, Simnum;
    // One alert (getAlertData). Address is the alert's place; address above is the live one.
    public String Asset_id, Address, Type, Name, Sms_sent_time;
    // Vehicle counts by status (getDashboard).
    public String Running, Inactive, Stopped, Ideal, Total, Nodata;
    // One running interval of a vehicle (getRuningStatus): its start and its end as hh:mm:ss.
    public String Time1, Time2;
    // One trip (getTraverlSumry); Position1 and Position2 are its start and end as "lat,lng".
    public String TotalKm, Date, Position1, Position2;
    // One vehicle's distance over a range (getAllVehicleDistance).
    public String Vehicle, SubtotalKm, Minspeed, Maxspeed, Runningtime, Idletime, Stoptime;
    // The signed-in user's id (login).
    public String User_id;

    public String getResponse() {
        return response;
    }

    public String getAssetid() {
        return Assetid;
    }

    public String getLabel() {
        return Label;
    }

    public String getVehicle_Status() {
        return Vehicle_Status;
    }

    public String getLat() {
        return Lat;
    }

    public String getLang() {
        return Lang;
    }

    public String getVehicle_dir() {
        return Vehicle_dir;
    }

    public String getPerson() {
        return person;
    }

    public String getGps() {
        return gps;
    }

    public String getDataTime() {
        return dataTime;
    }

    public String getIgnition() {
        return ignition;
    }

    public String getAddress() {
        return address;
    }

    public String getSpeed() {
        return speed;
    }

    public String getAc() {
        return ac;
    }

    public String getIdleTime() {
        return idleTime;
    }

    public String getDoor() {
        return door;
    }

    public String getPower() {
        return power;
    }

    public String getDigitmiage() {
        return digitmiage;
    }

    public String getLatestfuel() {
        return latestfuel;
    }

    public String getFuel() {
        return fuel;
    }

    public String getIcon() {
        return icon;
    }

    public String getSimnum() {
        return Simnum;
    }

    public String getAsset_id() {
        return Asset_id;
    }

    public String getAddress_Alert() {
        return Address;
    }

    public String getType() {
        return Type;
    }

    public String getName() {
        return Name;
    }

    public String getSms_sent_time() {
        return Sms_sent_time;
    }

    public String getRunning() {
        return Running;
    }

    public String getInactive() {
        return Inactive;
    }

    public String getStopped() {
        return Stopped;
    }

    public String getIdeal() {
        return Ideal;
    }

    public String getTotal() {
        return Total;
    }

    public String getNodata() {
        return Nodata;
    }

    public String getTime1() {
        return Time1;
    }

    public String getTime2() {
        return Time2;
    }

    public String getTotalKm() {
        return TotalKm;
    }

    public String getDate() {
        return Date;
    }

    public String getPosition1() {
        return Position1;
    }

    public String getPosition2() {
        return Position2;
    }

    public String getVehicle() {
        return Vehicle;
    }

    public String getSubtotalKm() {
        return SubtotalKm;
    }

    public String getMinspeed() {
        return Minspeed;
    }

    public String getMaxspeed() {
        return Maxspeed;
    }

    public String getRunningtime() {
        return Runningtime;
    }

    public String getIdletime() {
        return Idletime;
    }

    public String getStoptime() {
        return Stoptime;
    }

    public String getUser_id() {
        return User_id;
    }
}
