/*
 * Manages a local SQLite database with three tables: inspections, users and units. Callers insert
 * rows from Unit_Item or Data_Users objects and read them back into new objects. They can also
 * update an inspection's status and delete a single unit or clear a whole table. Each method opens
 * the database itself through the SQLiteOpenHelper getters, so callers make no open call first.
 * Opening a file with an older schema version drops every table and rebuilds it empty.
 */
package com.ValtaNo.gangaproject.Data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class Databasehelper extends SQLiteOpenHelper {

    /**
     * Table names are concatenated into the raw SQL below, so each must match the name in its
     * CREATE statement.
     */
    String tableInspection = "Tbl_Inspection";
    String tableUsers = "Tbl_users";
    /**
     * user_id is declared text here, while Data_Users holds it as an Integer; getuser reads it
     * back with getInt.
     */
    String createUsersTableSql = "Create TABLE Tbl_users(id INTEGER PRIMARY KEY autoincrement,User_Name text,password text,user_type text , user_id text)";
    /**
     * Every inspection column except id is declared text, including Latitude, Longitude and
     * status, so these values are stored and returned as strings.
     */
    String createInspectionTableSql = "Create TABLE Tbl_Inspection(id INTEGER PRIMARY KEY autoincrement,Inspection_id text,Unit_Name text,Sector text,Unit_Region text,Inspection_Date text,Com_Date text,Unit_Functional text,ETP_Functional text,Consent_Air text,Consent_Water text,Consent_Waste text,Sources_Water text,Capacity text,Product_Capacity text,Connectivity text,Drain text,Tributaries text,Ganga text,Observations text,Latitude text,Longitude text,Image1 text, Image2 text, Image3 text,status text)";

    /**
     * These column names are shared by the insert, update and cursor lookups, and each must match
     * a column in the CREATE statements. Otherwise getColumnIndex returns -1 and the cursor read
     * fails.
     */
    String colId = "id";
    String colInspectionId = "Inspection_id";
    String colUnitName = "Unit_Name";
    String colSector = "Sector";
    String colUnitRegion = "Unit_Region";
    String colInspectionDate = "Inspection_Date";
    String colComDate = "Com_Date";
    String colUnitFunctional = "Unit_Functional";
    String colEtpFunctional = "ETP_Functional";
    String colConsentAir = "Consent_Air";
    String colConsentWater = "Consent_Water";
    String colConsentWaste = "Consent_Waste";
    String colSourcesWater = "Sources_Water";
    String colCapacity = "Capacity";
    String colConnectivity = "Connectivity";
    String colDrain = "Drain";
    String colTributaries = "Tributaries";
    String colGanga = "Ganga";
    String colObservations = "Observations";
    String colLatitude = "Latitude";
    String colLongitude = "Longitude";
    String colImage1 = "Image1";
    String colImage2 = "Image2";
    String colImage3 = "Image3";
    String colUserName = "User_Name";
    String colStatus = "status";

    String colProductCapacity = "Product_Capacity";

    String colUserType = "user_type";

    String colUserId = "user_id";
    String tableUnits = "Tbl_Units";
    /**
     * The units table reuses the Inspection_id, Unit_Name, Sector and Unit_Region names, so the
     * same col fields serve both tables. Its extra state column has no field and is written out
     * literally.
     */
    String createUnitsTableSql = "Create TABLE Tbl_Units(id INTEGER PRIMARY KEY autoincrement,Inspection_id text , Unit_Name text, Sector text,Unit_Region text,state text)";


    public Databasehelper(Context context) {
        // The database file is named Inspection and the schema version is 24. Raising that number
        // makes the helper call onUpgrade on the next open, which wipes every table.
        super(context, "Inspection", null, 24);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This runs only when the database file does not exist yet, so changes to the CREATE
        // strings reach existing installs only through onUpgrade.
        db.execSQL(createInspectionTableSql);
        db.execSQL(createUsersTableSql);
        db.execSQL(createUnitsTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF EXISTS lets each drop succeed even when a table is missing. All stored rows are lost
        // before onCreate recreates the three empty tables.
        String dropInspectionTable = "DROP TABLE IF EXISTS " + tableInspection;
        String dropUserTable = "DROP TABLE IF EXISTS " + tableUsers;

        String  dropIndustryTable = "DROP TABLE IF EXISTS " + tableUnits;
        db.execSQL(dropInspectionTable);
        db.execSQL(dropUserTable);
        db.execSQL(dropIndustryTable);
        onCreate(db);

    }

    /**
     * Copies every field of the item, including coordinates, the three image values and status,
     * into one new inspection row. SQLite assigns the row id by autoincrement, and it is not
     * written back to the item.
     */
    public void add_data(Unit_Item item) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(colInspectionId, item.getIp_id());
        values.put(colUnitName, item.getUnit_Name());
        values.put(colSector, item.getSector());
        values.put(colUnitRegion, item.getUnit_Region());
        values.put(colInspectionDate, item.getInspection_Date());
        values.put(colComDate, item.getCom_Date());
        values.put(colUnitFunctional, item.getUnit_Functional());
        values.put(colEtpFunctional, item.getEtp_Functional());
        values.put(colConsentAir, item.getConsent_Air());
        values.put(colConsentWater, item.getConsent_Water());
        values.put(colConsentWaste, item.getConsent_Waste());
        values.put(colSourcesWater, item.getSources_Water());
        values.put(colCapacity, item.getCapacity());
        values.put(colProductCapacity, item.getProduction());
        values.put(colConnectivity, item.getConnectivity());
        values.put(colDrain, item.getDrain());
        values.put(colTributaries, item.getTributaries());
        values.put(colGanga, item.getGanga());
        values.put(colObservations, item.getObservations());
        values.put(colLatitude, item.getLat());
        values.put(colLongitude, item.getLon());
        values.put(colImage1, item.getImg1());
        values.put(colImage2, item.getImg2());
        values.put(colImage3, item.getImg3());
        values.put(colStatus, item.getStatus());

        Log.e("imageindatabasehelper",item.getImg1());
        Log.e("val_unit_name",item.getUnit_Name());
        db.insert(tableInspection, null, values);
    }

    /**
     * Deletes every unit row whose Inspection_id equals the argument and returns how many rows
     * were removed, or 0 when none match.
     */
    public int delete_single_unit(String inspectionId){
        return getWritableDatabase().delete(tableUnits,colInspectionId+ "=?",new String[]{inspectionId});
    }

    /**
     * A null where clause makes delete remove every row in the units table.
     */
    public void delete_unit(){
        SQLiteDatabase db = getWritableDatabase();
        db.delete(tableUnits, null, null);
    }

    /**
     * Writes only the identifying fields plus state into a new units row; the inspection details
     * are not part of this table.
     */
    public void add_industry(Unit_Item item) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(colInspectionId, item.getIp_id());
        values.put(colUnitName, item.getUnit_Name());
        values.put(colSector, item.getSector());
        values.put(colUnitRegion, item.getUnit_Region());
        // This literal column name must match both the CREATE statement and the read in
        // getAllindustry.
        values.put("state", item.getState());
        db.insert(tableUnits, null, values);
    }
    /**
     * Stores the name, password, type and user id as a new users row; the local row id comes from
     * autoincrement.
     */
    public void add_users(Data_Users users){
        SQLiteDatabase db=getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put(colUserName,users.getUsername());
        values.put("password",users.getPassword());
        values.put(colUserType,users.getUser_type());
        values.put(colUserId,users.getUser_id());
        db.insert(tableUsers,null,values);

    }

    /**
     * Finds the row by its numeric id, so the item must come from a read that set the id, such as
     * getall, getitem or getstatitem. With id 7 the where clause is id=7. A null status throws a
     * NullPointerException at toString before any update runs.
     */
    public void update_status(Unit_Item item) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(colStatus, item.getStatus().toString());
        db.update(tableInspection, values, colId + "=" + item.getId(), null);
    }

    /**
     * Clears the whole inspections table with a null where clause.
     */
    public void delete_inspections() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(tableInspection, null, null);
    }

    /**
     * Clears the whole users table.
     */
    public void delete_users(){
        SQLiteDatabase db=getWritableDatabase();
        db.delete(tableUsers,null,null);
    }

    /**
     * Reads every inspection row into new items, in whatever order SQLite returns them, since
     * there is no ORDER BY. Sources_Water, Product_Capacity, the coordinates, the images and
     * status are not read, so they stay unset on these items.
     */
    public ArrayList<Unit_Item> getall() {
        SQLiteDatabase db = getReadableDatabase();
        ArrayList<Unit_Item> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("Select * from " + tableInspection, null);
            // On an empty table moveToFirst returns false and the empty list is returned.
            if (cursor.moveToFirst()) {
                do {
                    Unit_Item item = new Unit_Item();
                    item.setId(cursor.getInt(cursor.getColumnIndex(colId)));
                    item.setIp_id(cursor.getString(cursor.getColumnIndex(colInspectionId)));
                    item.setUnit_Name(cursor.getString(cursor.getColumnIndex(colUnitName)));
                    item.setSector(cursor.getString(cursor.getColumnIndex(colSector)));
                    item.setUnit_Region(cursor.getString(cursor.getColumnIndex(colUnitRegion)));
                    item.setInspection_Date(cursor.getString(cursor.getColumnIndex(colInspectionDate)));
                    item.setCom_Date(cursor.getString(cursor.getColumnIndex(colComDate)));
                    item.setUnit_Functional(cursor.getString(cursor.getColumnIndex(colUnitFunctional)));
                    item.setEtp_Functional(cursor.getString(cursor.getColumnIndex(colEtpFunctional)));
                    item.setConsent_Air(cursor.getString(cursor.getColumnIndex(colConsentAir)));
                    item.setConsent_Water(cursor.getString(cursor.getColumnIndex(colConsentWater)));
                    item.setConsent_Waste(cursor.getString(cursor.getColumnIndex(colConsentWaste)));
                    item.setCapacity(cursor.getString(cursor.getColumnIndex(colCapacity)));
                    item.setDrain(cursor.getString(cursor.getColumnIndex(colDrain)));
                    item.setTributaries(cursor.getString(cursor.getColumnIndex(colTributaries)));
                    item.setGanga(cursor.getString(cursor.getColumnIndex(colGanga)));
                    item.setConnectivity(cursor.getString(cursor.getColumnIndex(colConnectivity)));
                    item.setObservations(cursor.getString(cursor.getColumnIndex(colObservations)));
                    list.add(item);
                    Log.e("responsetest", String.valueOf(list));
                } while (cursor.moveToNext());
                Log.e("responsetest1", String.valueOf(list));
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally {
            // The cursor is closed on both the normal path and the failure path.
            if (cursor != null) cursor.close();
        }
        return list;
    }

    /**
     * Reads every unit row into items that carry the id, inspection id, name, region, sector and
     * state. An empty table gives an empty list.
     */
    public ArrayList<Unit_Item> getAllindustry() {
        SQLiteDatabase db = getReadableDatabase();
        ArrayList<Unit_Item> list = new ArrayList<>();
        Cursor cursor = db.rawQuery("Select * from " + tableUnits, null);
        if (cursor.moveToFirst()) {
            do {
                Unit_Item item = new Unit_Item();
                item.setId(cursor.getInt(cursor.getColumnIndex(colId)));
                item.setIp_id(cursor.getString(cursor.getColumnIndex(colInspectionId)));
                item.setUnit_Name(cursor.getString(cursor.getColumnIndex(colUnitName)));
                item.setUnit_Region(cursor.getString(cursor.getColumnIndex(colUnitRegion)));
                item.setSector(cursor.getString(cursor.getColumnIndex(colSector)));
                item.setState(cursor.getString(cursor.getColumnIndex("state")));
                list.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Returns the first inspection with the given Inspection_id whose status is 0, with every
     * stored column copied in. It returns null when no row matches, so callers must check for
     * null.
     */
    public Unit_Item getitem(String id) {
        SQLiteDatabase db = getReadableDatabase();
        Unit_Item item = null;
        // The bare 0 matches rows whose text status is "0", because SQLite applies the column's
        // text affinity to the literal before comparing. The id is bound as a parameter rather
        // than concatenated.
        Cursor cursor = db.rawQuery("Select * from " + tableInspection + " where status = 0" + " AND " + colInspectionId + " = ?", new String[]{id});

        if (cursor.moveToFirst()) {
            item = new Unit_Item();
            item.setId(cursor.getInt(cursor.getColumnIndex(colId)));
            item.setIp_id(cursor.getString(cursor.getColumnIndex(colInspectionId)));
            item.setUnit_Name(cursor.getString(cursor.getColumnIndex(colUnitName)));
            item.setUnit_Region(cursor.getString(cursor.getColumnIndex(colUnitRegion)));
            item.setSector(cursor.getString(cursor.getColumnIndex(colSector)));
            item.setInspection_Date(cursor.getString(cursor.getColumnIndex(colInspectionDate)));
            item.setCom_Date(cursor.getString(cursor.getColumnIndex(colComDate)));
            item.setSources_Water(cursor.getString(cursor.getColumnIndex(colSourcesWater)));
            item.setUnit_Functional(cursor.getString(cursor.getColumnIndex(colUnitFunctional)));
            item.setEtp_Functional(cursor.getString(cursor.getColumnIndex(colEtpFunctional)));
            item.setConsent_Air(cursor.getString(cursor.getColumnIndex(colConsentAir)));
            item.setConsent_Water(cursor.getString(cursor.getColumnIndex(colConsentWater)));
            item.setConsent_Waste(cursor.getString(cursor.getColumnIndex(colConsentWaste)));
            item.setCapacity(cursor.getString(cursor.getColumnIndex(colCapacity)));
            item.setProduction((cursor.getString(cursor.getColumnIndex(colProductCapacity))));
            item.setConnectivity(cursor.getString(cursor.getColumnIndex(colConnectivity)));
            item.setDrain(cursor.getString(cursor.getColumnIndex(colDrain)));
            item.setTributaries(cursor.getString(cursor.getColumnIndex(colTributaries)));
            item.setGanga(cursor.getString(cursor.getColumnIndex(colGanga)));
            item.setObservations(cursor.getString(cursor.getColumnIndex(colObservations)));
            item.setLat(cursor.getString(cursor.getColumnIndex(colLatitude)));
            item.setLon(cursor.getString(cursor.getColumnIndex(colLongitude)));
            item.setImg1(cursor.getString(cursor.getColumnIndex(colImage1)));
            item.setImg2(cursor.getString(cursor.getColumnIndex(colImage2)));
            item.setImg3(cursor.getString(cursor.getColumnIndex(colImage3)));
            item.setStatus(cursor.getString(cursor.getColumnIndex(colStatus)));
        }
        cursor.close();
        return item;
    }

    /**
     * Returns the first unit with the given Inspection_id, or null when none exists; state is not
     * read here.
     */
    public Unit_Item getindustry(String id) {
        SQLiteDatabase db = getReadableDatabase();
        Unit_Item item = null;
        Cursor cursor = db.rawQuery("Select * from " + tableUnits + " where " + colInspectionId + " = ?", new String[]{id});

        if (cursor.moveToFirst()) {
            item = new Unit_Item();
            item.setId(cursor.getInt(cursor.getColumnIndex(colId)));
            item.setIp_id(cursor.getString(cursor.getColumnIndex(colInspectionId)));
            item.setUnit_Name(cursor.getString(cursor.getColumnIndex(colUnitName)));
            item.setUnit_Region(cursor.getString(cursor.getColumnIndex(colUnitRegion)));
            item.setSector(cursor.getString(cursor.getColumnIndex(colSector)));
        }
        cursor.close();
        return item;
    }

    /**
     * Returns the first user row, or an object with every field null when the table is empty, so
     * the result is never null. The local row id is not read, so getId stays null.
     */
    public Data_Users getuser() {
        SQLiteDatabase db = getReadableDatabase();
        Data_Users users = new Data_Users();
        Cursor cursor = db.rawQuery("Select * from " + tableUsers, null);
        if (cursor.moveToFirst()) {
            users.setUsername(cursor.getString(cursor.getColumnIndex(colUserName)));
            users.setPassword(cursor.getString(cursor.getColumnIndex("password")));
            // getInt on the text user_id column converts a numeric string such as "42" to 42, and
            // a non-numeric value reads as 0.
            users.setUser_id(cursor.getInt(cursor.getColumnIndex(colUserId)));
            users.setUser_type(cursor.getString(cursor.getColumnIndex(colUserType)));
        }
        cursor.close();
        return users;
    }

    /**
     * Looks up an inspection by Inspection_id with no status filter and fills only the id, the
     * inspection id and the status. The returned object is never null: when nothing matches, all
     * its fields stay unset.
     */
    public Unit_Item getstatitem(String id) {
        SQLiteDatabase db = getReadableDatabase();
        Unit_Item item = new Unit_Item();
        Cursor cursor = db.rawQuery("Select * from " + tableInspection + " where " + colInspectionId + " = ?", new String[]{id});

        if (cursor.moveToFirst()) {
            item.setId(cursor.getInt(cursor.getColumnIndex(colId)));
            item.setIp_id(cursor.getString(cursor.getColumnIndex(colInspectionId)));
            item.setStatus(cursor.getString(cursor.getColumnIndex(colStatus)));
        }
        cursor.close();
        return item;
    }

}
