/*
 * Keeps an app's local SQLite copy of companies, units of measure, projects, chat messages,
 * attachments, location tracks and group members, and turns rows into the app's model objects. The
 * nested DBHelper owns the schema: it creates all eight tables on first open and drops and
 * recreates them all on a version change. Each adapter method gets the writable database from that
 * one helper and runs its own insert, update or query. Messages, attachments and tracks carry a
 * status string: rows created locally start at "0", and the *_insert_completed methods later store
 * an accept time, plus a cloud id for messages and attachments, and set status 2. Readers join
 * rows by hand: attachments are found through their parent message's cloud id or local id, and
 * unread counts come from an extra MESSAGES query per row.
 */
package com.alterel.globalartworld;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Every public method calls helper.getWritableDatabase(); SQLiteOpenHelper hands back the same
 * cached connection after the first call, so these methods close only the cursors they open and
 * leave the database itself open.
 */
public class MontDatabaseAdapter {
    /**
     * The single helper created in the constructor; it is package-private, so classes in the same
     * package can also reach the database through it.
     */
    DBHelper helper;
    public MontDatabaseAdapter(Context context)
    {
        helper = new DBHelper(context);
    }

    /**
     * Static, so it holds no reference to the adapter. The private constants below are still
     * readable from the outer class as DBHelper.X, because Java lets an enclosing class see
     * private members of its nested classes.
     */
    static class DBHelper extends SQLiteOpenHelper
    {
        private static final String DATABASE_NAME = "local_mont_database";  // Database Name
        /**
         * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which drops
         * every table listed below and rebuilds them empty, so stored rows are discarded rather
         * than migrated.
         */
        private static final int DATABASE_VERSION = 1;    // Database Version
        private static final String TABLE_NAME_UOM = "UOM";   // Table Name
        private static final String TABLE_NAME_TRACK = "TRACKING";   // Table Name
        private static final String TABLE_NAME_LOGIN = "LOGIN_MAN";   // Table Name
        private static final String TABLE_NAME_MESSAGES = "MESSAGES";   // Table Name
        private static final String TABLE_NAME_ATTACHMENT = "ATTACHMENT";   // Table Name
        private static final String TABLE_NAME_COMPANY = "COMPANY";   // Table Name
        private static final String TABLE_NAME_PROJECT = "PROJECT";   // Table Name
        private static final String TABLE_NAME_GROUPMAN = "GROUPMAN";   // Table Name

        private static final String LOGIN = "login";
        private static final String USER_TYPE = "user_type";
        private static final String LOGIN_TIME = "login_time";
        /**
         * Key of LOGIN_MAN only; every other table names its key after its own column prefix.
         */
        private static final String UID="_id";

        private static final String DNAME="cdriver_name";
        private static final String DLORRYNO="cdriver_lorryno";
        private static final String DPHONE = "cdriver_phone";
        private static final String DBRANCH = "cdriver_branch";
        private static final String DLOGIN_PREFIX = "cdriver_login_prefix";

        private static final String UOM_ID = "uom_id";
        private static final String UOM_CODE = "uom_code";
        private static final String UOM_NAME = "uom_name";
        /**
         * UOM, MESSAGES, ATTACHMENT and COMPANY all use the same physical column name "version"
         * through different constants, so a join between two of them would return two columns
         * called version. The one join in this class, MESSAGES with PROJECT, has no such clash
         * because PROJECT uses cpro_version.
         */
        private static final String UOM_VERSION = "version";

        /**
         * cmsg_id is the local INTEGER PRIMARY KEY that SQLite fills in, while cmsg_cloudid holds
         * the id that message_insert_completed stores later. cmsg_msg2msg is compared with a
         * message's cloud id when replies are counted, and the "G" and "I" filters of read_message
         * require it to be 0.
         */
        private static final String cmsg_id="cmsg_id";
        private static final String cmsg_cloudid="cmsg_cloudid";
        private static final String cmsg_msg2msg="cmsg_msg2msg";
        private static final String cmsg_sender_code="cmsg_sender_code";
        private static final String cmsg_receiver_code="cmsg_receiver_code";
        private static final String cmsg_sender_name="cmsg_sender_name";
        private static final String cmsg_version = "version";
        private static final String cmsg_body = "cmsg_body";
        private static final String cmsg_groups_code = "cmsg_groups_code";
        private static final String cmsg_create_datetime = "cmsg_create_datetime";
        private static final String cmsg_accept_datetime = "cmsg_accept_datetime";
        private static final String cmsg_status = "cmsg_status";
        private static final String cmsg_type = "cmsg_type";
        private static final String cmsg_media_type = "cmsg_media_type";
        private static final String cmsg_project_type = "cmsg_project_type";
        /**
         * Read with getInt; a value of 0 is what the unread counts in get_project,
         * get_messages_by_keyword, get_single_message_by_project and read_message count.
         */
        private static final String cmsg_readed = "cmsg_readed";

        private static final String company_id="company_id";
        private static final String company_name="company_name";
        private static final String company_regno="company_regno";
        private static final String company_address = "company_address";
        private static final String company_phone = "company_phone";
        private static final String company_fax = "company_fax";
        private static final String company_email = "company_email";
        private static final String company_gstnum="company_gstnum";
        private static final String company_tc1="company_tc1";
        private static final String company_tc2="company_tc2";
        private static final String company_gstpct = "company_gstpct";
        private static final String company_image_type = "company_image_type";
        private static final String company_version = "version";

        /**
         * cath_link_msgid points at the parent message's local cmsg_id and cath_link_msgcloudid at
         * its cloud id. The message readers pick between the two depending on whether the cloud
         * link is 0.
         */
        private static final String cath_id="cath_id";
        private static final String cath_cloudid="cath_cloudid";
        private static final String cath_link_msgcloudid="cath_link_msgcloudid";
        private static final String cath_link_msgid="cath_link_msgid";
        private static final String cath_name="cath_name";
        private static final String cath_version = "version";
        private static final String cath_create_datetime = "cath_create_datetime";
        private static final String cath_accept_datetime = "cath_accept_datetime";
        private static final String cath_status = "cath_status";
        private static final String cath_type = "cath_type";

        /**
         * ctck_project stores the code passed to insert_tracking; longitude and latitude are kept
         * as REAL.
         */
        private static final String ctck_id="ctck_id";
        private static final String ctck_project="ctck_project";
        private static final String ctck_longitude="ctck_longitude";
        private static final String ctck_laditude="ctck_laditude";
        private static final String ctck_create_datetime = "ctck_create_datetime";
        private static final String ctck_accept_datetime = "ctck_accept_datetime";
        private static final String ctck_status = "ctck_status";
        private static final String ctck_relavant = "ctck_relavant";
        private static final String ctck_user = "ctck_user";

        /**
         * cpro_cloudid is the key the rest of the class uses to find a project: update_project
         * matches on it, and MESSAGES.cmsg_groups_code is joined to it.
         */
        private static final String cpro_id="cpro_id";
        private static final String cpro_cloudid="cpro_cloudid";
        private static final String cpro_title="cpro_title";
        private static final String cpro_descript="cpro_descript";
        private static final String cpro_periodstart = "cpro_periodstart";
        private static final String cpro_periodend = "cpro_periodend";
        private static final String cpro_address = "cpro_address";
        private static final String cpro_mlong = "cpro_mlong";
        private static final String cpro_mlat = "cpro_mlat";
        private static final String cpro_radius = "cpro_radius";
        private static final String cpro_creator = "cpro_creator";
        /**
         * Declared here as cpro_version, not "version", so it keeps its own name in the
         * MESSAGES–PROJECT join.
         */
        private static final String cpro_version = "cpro_version";
        private static final String cpro_status = "cpro_status";
        private static final String cpro_type = "cpro_type";
        private static final String cpro_create_datetime = "cpro_create_datetime";

        private static final String cgpm_id="cgpm_id";
        private static final String cgpm_pro_id="cgpm_pro_id";
        private static final String cgpm_user="cgpm_user";
        private static final String cgpm_user_type="cgpm_user_type";
        private static final String cgpm_status="cgpm_status";
        private static final String cgpm_type="cgpm_type";

        /**
         * company_id is declared PRIMARY KEY with no type, so unlike the INTEGER PRIMARY KEY
         * columns of the other tables it is not an alias of the rowid, and SQLite does not assign
         * it automatically.
         */
        private static final String SQL_CREATE_TABLE_00 = "CREATE TABLE "+TABLE_NAME_COMPANY+" ("
                +company_id+" PRIMARY KEY, "
                +company_version+" INTEGER(11), "
                +company_name+" VARCHAR(70), "
                +company_regno+" VARCHAR(70), "
                +company_address+" VARCHAR(200), "
                +company_phone+" VARCHAR(20), "
                +company_fax+" VARCHAR(20), "
                +company_email+" VARCHAR(70), "
                +company_gstnum+" VARCHAR(70), "
                +company_tc1+" VARCHAR(40), "
                +company_tc2+" VARCHAR(40), "
                +company_gstpct+" INTEGER(5), "
                +company_image_type+" VARCHAR(10) )";

        /**
         * Only this table uses AUTOINCREMENT, so its _id values are not reused after deletes;
         * elsewhere INTEGER PRIMARY KEY alone lets SQLite pick the next rowid. The VARCHAR(n) and
         * INTEGER(n) sizes here and in every table only set type affinity; SQLite does not cut or
         * reject longer values.
         */
        private static final String SQL_CREATE_TABLE_01 = "CREATE TABLE "+TABLE_NAME_LOGIN+" ("+UID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+LOGIN+" VARCHAR(15), "+USER_TYPE+" VARCHAR(20), "+DNAME+" VARCHAR(70), "+DLORRYNO+" VARCHAR(30), "+DPHONE+" VARCHAR(20), "+DBRANCH+" VARCHAR(15),"+DLOGIN_PREFIX+" VARCHAR(10), "+LOGIN_TIME+" VARCHAR(30) )";
        /**
         * uom_id is an INTEGER PRIMARY KEY supplied by the caller of insert_uom, so a second
         * insert with the same id breaks the key and insert returns -1.
         */
        private static final String SQL_CREATE_TABLE_02 = "CREATE TABLE "+TABLE_NAME_UOM+" ("+UOM_ID+" INTEGER PRIMARY KEY, "+UOM_CODE+" VARCHAR(15), "+UOM_VERSION+" INTEGER(11), "+UOM_NAME+" VARCHAR(70) )";

        /**
         * Date columns are text. insert_message writes the creation time as yyyy-MM-dd HH:mm:ss
         * with zero-padded fields, so ordering this column as a string matches time order. Status
         * and the type columns are short text codes.
         */
        private static final String SQL_CREATE_TABLE_08 = "CREATE TABLE "+TABLE_NAME_MESSAGES+" ("
                +cmsg_id+" INTEGER PRIMARY KEY, "
                +cmsg_cloudid+" INTEGER, "
                +cmsg_msg2msg+" INTEGER, "
                +cmsg_sender_code+" VARCHAR(20), "
                +cmsg_sender_name+" VARCHAR(30) , "
                +cmsg_version+" INTEGER(11), "
                +cmsg_body+" VARCHAR(999), "
                +cmsg_groups_code+" INTEGER, "
                +cmsg_receiver_code+" VARCHAR(30), "
                +cmsg_create_datetime+" VARCHAR(20), "
                +cmsg_accept_datetime+" VARCHAR(20), "
                +cmsg_status+" VARCHAR(2), "
                +cmsg_type+" VARCHAR(2), "
                +cmsg_media_type+" VARCHAR(2), "
                +cmsg_project_type+" VARCHAR(2), "
                +cmsg_readed+" INTEGER(1))";

        /**
         * No foreign key ties an attachment to a message; the link is only the two integer
         * columns, which the message readers match with plain WHERE clauses.
         */
        private static final String SQL_CREATE_TABLE_09 = "CREATE TABLE "+TABLE_NAME_ATTACHMENT+" ("
                +cath_id+" INTEGER PRIMARY KEY, "
                +cath_cloudid+" INTEGER, "
                +cath_link_msgcloudid+" INTEGER, "
                +cath_link_msgid+" INTEGER , "
                +cath_version+" INTEGER(11), "
                +cath_create_datetime+" VARCHAR(20), "
                +cath_accept_datetime+" VARCHAR(20), "
                +cath_status+" VARCHAR(2), "
                +cath_type+" VARCHAR(2), "
                +cath_name+" VARCHAR(100) )";

        /**
         * ctck_relavant has INTEGER affinity while insert_tracking binds a String into it, so
         * SQLite stores numeric-looking text such as "1" as the integer 1; get_tracking reads it
         * back with getString.
         */
        private static final String SQL_CREATE_TABLE_10 = "CREATE TABLE "+TABLE_NAME_TRACK+" ("
                +ctck_id+" INTEGER PRIMARY KEY, "
                +ctck_project+" INTEGER, "
                +ctck_longitude+" REAL , "
                +ctck_laditude+" REAL, "
                +ctck_create_datetime+" VARCHAR(20), "
                +ctck_accept_datetime+" VARCHAR(20), "
                +ctck_status+" VARCHAR(2), "
                +ctck_relavant+" INTEGER(1), "
                +ctck_user+" VARCHAR(30) )";

        /**
         * IF EXISTS lets onUpgrade succeed even when a table is absent.
         */
        private static final String SQL_DROP_TABLE_09 = "DROP TABLE IF EXISTS "+TABLE_NAME_ATTACHMENT;
        private static final String SQL_DROP_TABLE_10 = "DROP TABLE IF EXISTS "+TABLE_NAME_TRACK;

        /**
         * mlong, mlat and radius are REAL, matching the doubles bound in insert_project;
         * cpro_version is untyped VARCHAR, so it keeps whatever text the caller stored.
         */
        private static final String SQL_CREATE_TABLE_11 = "CREATE TABLE "+TABLE_NAME_PROJECT+" ("
                +cpro_id+" INTEGER PRIMARY KEY, "
                +cpro_cloudid+" INTEGER, "
                +cpro_periodstart+" VARCHAR(20), "
                +cpro_periodend+" VARCHAR(20) , "
                +cpro_title+" VARCHAR(200), "
                +cpro_descript+" VARCHAR(999), "
                +cpro_mlong+" REAL, "
                +cpro_mlat+" REAL, "
                +cpro_radius+" REAL, "
                +cpro_create_datetime+" VARCHAR(20), "
                +cpro_status+" VARCHAR(2), "
                +cpro_version+" VARCHAR, "
                +cpro_creator+" VARCHAR(30), "
                +cpro_address+" VARCHAR(200),"
                +cpro_type+" VARCHAR(2) )";

        /**
         * One DROP per table; onUpgrade runs all of them before recreating the schema.
         */
        private static final String SQL_DROP_TABLE_00 = "DROP TABLE IF EXISTS "+TABLE_NAME_COMPANY;
        private static final String SQL_DROP_TABLE_01 = "DROP TABLE IF EXISTS "+TABLE_NAME_LOGIN;
        private static final String SQL_DROP_TABLE_02 = "DROP TABLE IF EXISTS "+TABLE_NAME_UOM;
        private static final String SQL_DROP_TABLE_08 = "DROP TABLE IF EXISTS "+TABLE_NAME_MESSAGES;
        private static final String SQL_DROP_TABLE_11 = "DROP TABLE IF EXISTS "+TABLE_NAME_PROJECT;

        /**
         * cgpm_pro_id holds a project id as INTEGER; the user and user type are stored as text.
         */
        private static final String SQL_CREATE_TABLE_14 = "CREATE TABLE "+TABLE_NAME_GROUPMAN+" ("+cgpm_id+" INTEGER PRIMARY KEY, "
                +cgpm_pro_id+" INTEGER, "
                +cgpm_status+" VARCHAR(2), "
                +cgpm_type+" VARCHAR(2), "
                +cgpm_user+" VARCHAR(30), "
                +cgpm_user_type+" VARCHAR(30) )";

        private static final String SQL_DROP_TABLE_14 = "DROP TABLE IF EXISTS "+TABLE_NAME_GROUPMAN;

        /**
         * A null CursorFactory selects the default cursors. The database file is opened or created
         * lazily on the first getWritableDatabase call, not in this constructor.
         */
        public DBHelper(Context context){
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Runs once for a new file, inside the transaction SQLiteOpenHelper opens around it; if
         * any CREATE fails, the whole set is rolled back and the next open tries again. None of
         * the tables refer to another, so the order of the statements does not matter.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(SQL_CREATE_TABLE_00);
            db.execSQL(SQL_CREATE_TABLE_01);
            db.execSQL(SQL_CREATE_TABLE_02);
            db.execSQL(SQL_CREATE_TABLE_08);
            db.execSQL(SQL_CREATE_TABLE_09);
            db.execSQL(SQL_CREATE_TABLE_10);
            db.execSQL(SQL_CREATE_TABLE_11);
            db.execSQL(SQL_CREATE_TABLE_14);
        }

        /**
         * Ignores both version numbers: any upgrade drops all eight tables and calls onCreate,
         * leaving an empty schema. A downgrade does not reach this method, because
         * SQLiteOpenHelper's default onDowngrade throws.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL(SQL_DROP_TABLE_00);
            db.execSQL(SQL_DROP_TABLE_01);
            db.execSQL(SQL_DROP_TABLE_02);
            db.execSQL(SQL_DROP_TABLE_08);
            db.execSQL(SQL_DROP_TABLE_09);
            db.execSQL(SQL_DROP_TABLE_10);
            db.execSQL(SQL_DROP_TABLE_11);
            db.execSQL(SQL_DROP_TABLE_14);
            // Must come after all drops, since the CREATE TABLE statements have no IF NOT EXISTS
            // and would fail on a table that still existed.
            onCreate(db);
        }
    }

    /**
     * The caller supplies the primary key, so the returned rowid equals UOM_IDn on success, or is
     * -1 if the insert failed, for example because that id is already present. The version arrives
     * as a String and lands in an INTEGER(11) column, so numeric text is stored as an integer.
     */
    public long insert_uom(int UOM_IDn,String UOM_CODEn ,String UOM_NAMEn,String UOM_VERSIONn)
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(DBHelper.UOM_ID, UOM_IDn);
        cv.put(DBHelper.UOM_CODE, UOM_CODEn);
        cv.put(DBHelper.UOM_NAME, UOM_NAMEn);
        cv.put(DBHelper.UOM_VERSION, UOM_VERSIONn);
        // SQLiteDatabase.insert catches the SQL error and returns -1 instead of throwing.
        return db.insert(DBHelper.TABLE_NAME_UOM, null, cv);
    }

    /**
     * Matches rows by uom_code, not by id, and rewrites all four columns, including uom_id. If the
     * new id already belongs to another row, the update breaks the primary key and
     * SQLiteDatabase.update throws. When no row has that code, nothing changes and no row is
     * inserted.
     */
    public void update_uom(int UOM_IDn,String UOM_CODEn ,String UOM_NAMEn,String UOM_VERSIONn)
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(DBHelper.UOM_ID, UOM_IDn);
        cv.put(DBHelper.UOM_CODE, UOM_CODEn);
        cv.put(DBHelper.UOM_NAME, UOM_NAMEn);
        cv.put(DBHelper.UOM_VERSION, UOM_VERSIONn);
        // The code is passed as a bound argument, so any text, quotes included, is compared
        // literally; several rows sharing one code are all rewritten.
        String where_values=DBHelper.UOM_CODE+" =? ";
        String [] array_query_value =new String[] {UOM_CODEn};
        db.update(DBHelper.TABLE_NAME_UOM,cv,where_values,array_query_value);
    }

    /**
     * Returns every code joined with a trailing comma, in whatever order SQLite scans the table;
     * for example, codes KG and PCS give "KG,PCS,", and an empty table gives "".
     */
    public String get_uom_code()
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] colums={DBHelper.UOM_CODE};
        String arrString="";
        Cursor cursor = db.query(DBHelper.TABLE_NAME_UOM,colums,null,null,null,null,null);
        try {
            while (cursor.moveToNext()) {
                int index1 = cursor.getColumnIndex(DBHelper.UOM_CODE);
                String tmp_str = cursor.getString(index1);
                // A NULL code becomes the text "null" here, because Java string concatenation
                // prints a null reference that way.
                arrString=arrString+tmp_str+",";
            }
        } finally {
            cursor.close();
        }
        return arrString;
    }

    /**
     * Builds the same comma-terminated list as get_uom_code, but from the version column read as
     * text, so a stored integer 3 appears as "3,".
     */
    public String get_uom_version()
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] colums={DBHelper.UOM_VERSION};
        String arrString="";
        Cursor cursor = db.query(DBHelper.TABLE_NAME_UOM,colums,null,null,null,null,null);
        try {
            while (cursor.moveToNext()) {
                int index1 = cursor.getColumnIndex(DBHelper.UOM_VERSION);
                String tmp_str = cursor.getString(index1);
                arrString=arrString+tmp_str+",";
            }
        } finally {
            cursor.close();
        }
        return arrString;
    }

    /**
     * cid 0 returns every unit; any other value filters on uom_id and yields at most one element,
     * since uom_id is the primary key.
     */
    public ArrayList<ProjectUOM> get_uom(int cid)
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] colums={DBHelper.UOM_ID,DBHelper.UOM_NAME,DBHelper.UOM_VERSION,DBHelper.UOM_CODE};
        ArrayList<ProjectUOM> uoms = new ArrayList<>();
        String querybuild1=null;
        // cid is an int, so it is appended straight into the selection text rather than bound.
        if(cid!=0) {querybuild1 = DBHelper.UOM_ID+" = "+cid;}
        Cursor cursor = db.query(DBHelper.TABLE_NAME_UOM, colums, querybuild1, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                int index_UOM_ID = cursor.getColumnIndex(DBHelper.UOM_ID);
                int index_UOM_NAME = cursor.getColumnIndex(DBHelper.UOM_NAME);
                int index_UOM_VERSION = cursor.getColumnIndex(DBHelper.UOM_VERSION);
                int index_UOM_CODE = cursor.getColumnIndex(DBHelper.UOM_CODE);
                // The constructor receives id, code, version and name in that order, which differs
                // from the projection order above; the indexes are looked up by name, so the
                // projection order itself is irrelevant.
                ProjectUOM uom = new ProjectUOM(cursor.getInt(index_UOM_ID), cursor.getString(index_UOM_CODE), cursor.getString(index_UOM_VERSION), cursor.getString(index_UOM_NAME));
                uoms.add(uom);
            }
        } finally {
            cursor.close();
        }
        return uoms;
    }


    /**
     * The caller's ProjectIDn goes into cpro_cloudid, while cpro_id is left out so SQLite assigns
     * the next rowid; that rowid, or -1 on failure, is the return value. cpro_cloudid has no
     * unique constraint, so inserting an existing cloud id adds a second row, which update_project
     * and the message join would both then match.
     */
    public long insert_project(int ProjectIDn,String ProjectTitleName,String ProjectDesc,String ProjectStartDate,String ProjectEndDate,String ProjectCreateDateTime,String ProjectAddr,double ProjectmLat,double ProjectmLog,String ProjectCreator,double ProjectRadius,String status,String version,String ProjectType_in)
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        // Latitude and longitude parameters are listed lat-then-long in the signature but stored
        // as mlong from ProjectmLog and mlat from ProjectmLat.
        cv.put(DBHelper.cpro_cloudid, ProjectIDn);
        cv.put(DBHelper.cpro_periodstart, ProjectStartDate);
        cv.put(DBHelper.cpro_periodend, ProjectEndDate);
        cv.put(DBHelper.cpro_title, ProjectTitleName);
        cv.put(DBHelper.cpro_descript, ProjectDesc);
        cv.put(DBHelper.cpro_mlong, ProjectmLog);
        cv.put(DBHelper.cpro_mlat, ProjectmLat);
        cv.put(DBHelper.cpro_radius, ProjectRadius);
        cv.put(DBHelper.cpro_address, ProjectAddr);
        cv.put(DBHelper.cpro_creator,ProjectCreator);
        cv.put(DBHelper.cpro_version,version);
        cv.put(DBHelper.cpro_status,status);
        cv.put(DBHelper.cpro_type,ProjectType_in);
        cv.put(DBHelper.cpro_create_datetime, ProjectCreateDateTime);
        return db.insert(DBHelper.TABLE_NAME_PROJECT, null, cv);
    }

   /**
    * Returns projects sorted by start date, then creation time, both compared as text. For each
    * project a second query on MESSAGES counts rows whose cmsg_groups_code equals the project's
    * cloud id and whose cmsg_readed is 0; for example, three messages with readed 0, 1 and 0 give
    * a count of 2. That is one extra query per project row.
    */
   public ArrayList<ProjectChatProject> get_project(int cid)
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] colums={DBHelper.cpro_id,DBHelper.cpro_cloudid,DBHelper.cpro_periodstart,DBHelper.cpro_periodend,DBHelper.cpro_title,DBHelper.cpro_descript,DBHelper.cpro_mlong,DBHelper.cpro_mlat,DBHelper.cpro_radius,DBHelper.cpro_address,DBHelper.cpro_creator,DBHelper.cpro_version,DBHelper.cpro_status,DBHelper.cpro_create_datetime,DBHelper.cpro_type};
        String[] colums2={DBHelper.cmsg_id,DBHelper.cmsg_groups_code,DBHelper.cmsg_readed};
        ArrayList<ProjectChatProject> projects = new ArrayList<>();
        String querybuild1=null;
        // 0 means no filter; any other value is matched against cpro_cloudid, not the local
        // cpro_id.
        if(cid!=0) {querybuild1 = DBHelper.cpro_cloudid+" = "+cid;}
        // The sort keys are strings, so rows follow time order only when all dates share one
        // zero-padded format; NULL dates sort first under ASC.
        Cursor cursor = db.query(DBHelper.TABLE_NAME_PROJECT,colums,querybuild1, null, null, null, DBHelper.cpro_periodstart+" ASC, "+DBHelper.cpro_create_datetime+" ASC");

        try {
           while (cursor.moveToNext()) {
               int index_cpro_id = cursor.getColumnIndex(DBHelper.cpro_id);
               int index_cpro_cloudid = cursor.getColumnIndex(DBHelper.cpro_cloudid);
               int index_cpro_title = cursor.getColumnIndex(DBHelper.cpro_title);
               int index_cpro_descript = cursor.getColumnIndex(DBHelper.cpro_descript);
               int index_cpro_periodstart = cursor.getColumnIndex(DBHelper.cpro_periodstart);
               int index_cpro_periodend = cursor.getColumnIndex(DBHelper.cpro_periodend);
               int index_cpro_address = cursor.getColumnIndex(DBHelper.cpro_address);
               int index_cpro_mlong = cursor.getColumnIndex(DBHelper.cpro_mlong);
               int index_cpro_mlat = cursor.getColumnIndex(DBHelper.cpro_mlat);
               int index_cpro_radius = cursor.getColumnIndex(DBHelper.cpro_radius);
               int index_cpro_creator = cursor.getColumnIndex(DBHelper.cpro_creator);
               int index_cpro_version = cursor.getColumnIndex(DBHelper.cpro_version);
               int index_cpro_status = cursor.getColumnIndex(DBHelper.cpro_status);
               int index_cpro_create_datetime = cursor.getColumnIndex(DBHelper.cpro_create_datetime);
               int index_cpro_type = cursor.getColumnIndex(DBHelper.cpro_type);

               //check msg status
               int project_cloudid = cursor.getInt(index_cpro_cloudid);
               // The inner cursor is closed in its own finally before the project object is built,
               // so at most two cursors are open at once.
               String innerquerybuild1 = DBHelper.cmsg_groups_code+" = "+project_cloudid;
               Cursor cursor_inner = db.query(DBHelper.TABLE_NAME_MESSAGES,colums2,innerquerybuild1, null, null, null, null);

               int num_of_notification=0;
               try {
                   while (cursor_inner.moveToNext()) {
                       int  index_cmsg_readed = cursor_inner.getColumnIndex(DBHelper.cmsg_readed);
                       // A NULL readed value is counted too whenever the cursor reports it as 0
                       // from getInt.
                       if(cursor_inner.getInt(index_cmsg_readed)==0) {
                           num_of_notification++;
                       }
                   }
               } finally {
                   cursor_inner.close();
               }
               //end msg status check

                ProjectChatProject project = new ProjectChatProject(
                        cursor.getInt(index_cpro_id),
                        cursor.getInt(index_cpro_cloudid),
                        cursor.getString(index_cpro_title),
                        cursor.getString(index_cpro_descript),
                        cursor.getString(index_cpro_periodstart),
                        cursor.getString(index_cpro_periodend),
                        cursor.getString(index_cpro_create_datetime),
                        cursor.getString(index_cpro_address),
                        cursor.getDouble(index_cpro_mlong),
                        cursor.getDouble(index_cpro_mlat),
                        cursor.getString(index_cpro_creator),
                        cursor.getDouble(index_cpro_radius),
                        cursor.getString(index_cpro_status),
                        cursor.getString(index_cpro_version),
                        cursor.getString(index_cpro_type),
                        num_of_notification);
               projects.add(project);
            }
        } finally{
            cursor.close();
        }
       return projects;
    }

    /**
     * Matches on cpro_cloudid and writes every column, so callers must pass current values for
     * fields they do not want changed. When no row has that cloud id nothing is inserted, and when
     * several rows share it each is rewritten.
     */
    public void update_project(int ProjectIDn,String ProjectTitleName,String ProjectDesc,String ProjectStartDate,String ProjectEndDate,String ProjectCreateDateTime,String ProjectAddr,double ProjectmLat,double ProjectmLog,String ProjectCreator,double ProjectRadius,String status,String version,String project_type_in)
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(DBHelper.cpro_cloudid, ProjectIDn);
        cv.put(DBHelper.cpro_periodstart, ProjectStartDate);
        cv.put(DBHelper.cpro_periodend, ProjectEndDate);
        cv.put(DBHelper.cpro_title, ProjectTitleName);
        cv.put(DBHelper.cpro_descript, ProjectDesc);
        cv.put(DBHelper.cpro_mlong, ProjectmLog);
        cv.put(DBHelper.cpro_mlat, ProjectmLat);
        cv.put(DBHelper.cpro_radius, ProjectRadius);
        cv.put(DBHelper.cpro_address, ProjectAddr);
        cv.put(DBHelper.cpro_creator,ProjectCreator);
        cv.put(DBHelper.cpro_version,version);
        cv.put(DBHelper.cpro_status,status);
        cv.put(DBHelper.cpro_type,project_type_in);
        cv.put(DBHelper.cpro_create_datetime, ProjectCreateDateTime);

        // The id is bound as a String; cpro_cloudid has INTEGER affinity, so SQLite converts "12"
        // back to 12 before comparing.
        String where_values=DBHelper.cpro_cloudid+" =? ";
        String [] array_query_value =new String[] {String.valueOf(ProjectIDn)};
        db.update(DBHelper.TABLE_NAME_PROJECT,cv,where_values,array_query_value);
    }

    /**
     * Returns all project cloud ids as text with a trailing comma, for example "12,15," for two
     * projects, or "" when the table is empty; no ORDER BY is given.
     */
    public String get_project_code()
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] colums={DBHelper.cpro_cloudid};
        String arrString="";
        Cursor cursor = db.query(DBHelper.TABLE_NAME_PROJECT,colums,null,null,null,null,null);
        try {
            while (cursor.moveToNext()) {
                int index1 = cursor.getColumnIndex(DBHelper.cpro_cloudid);
                String tmp_str = cursor.getString(index1);
                arrString=arrString+tmp_str+",";
            }
        } finally {
            cursor.close();
        }
        return arrString;
    }

    /**
     * Joins cpro_version values as stored by insert_project or update_project, in the same
     * unsorted scan order as get_project_code.
     */
    public String get_project_version()
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] colums={DBHelper.cpro_version};
        String arrString="";
        Cursor cursor = db.query(DBHelper.TABLE_NAME_PROJECT,colums,null,null,null,null,null);
        try {
            while (cursor.moveToNext()) {
                int index1 = cursor.getColumnIndex(DBHelper.cpro_version);
                String tmp_str = cursor.getString(index1);
                arrString=arrString+tmp_str+",";
            }
        } finally {
            cursor.close();
        }
        return arrString;
    }

    /**
     * New track rows start with status "0" and an empty accept time, which
     * tracking_insert_completed later replaces. The creation time is stamped here from the device
     * clock, in the default time zone. Returns the new ctck_id or -1.
     */
    public long insert_tracking(double longitdu,double laditude,int project_groups_code,String user,String relavant)
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(DBHelper.ctck_longitude,longitdu);
        cv.put(DBHelper.ctck_laditude,laditude);
        cv.put(DBHelper.ctck_project,project_groups_code);
        // SimpleDateFormat keeps mutable state, so a fresh instance per call is never shared
        // between threads; zero-padded fields keep string order equal to time order.
        DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        cv.put(DBHelper.ctck_create_datetime,df2.format(Calendar.getInstance().getTime()));
        // Empty text, not NULL, marks a track without an accept time.
        cv.put(DBHelper.ctck_accept_datetime,"");
        cv.put(DBHelper.ctck_relavant,relavant);
        cv.put(DBHelper.ctck_user,user);
        cv.put(DBHelper.ctck_status,"0");
        return db.insert(DBHelper.TABLE_NAME_TRACK, null, cv);
    }

    /**
     * cid 0 lists every track; any other value matches ctck_id, so at most one row comes back.
     */
    public ArrayList<ProjectMapTrack> get_tracking(int cid)
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] colums={DBHelper.ctck_id,DBHelper.ctck_longitude,DBHelper.ctck_laditude,DBHelper.ctck_create_datetime,DBHelper.ctck_accept_datetime,DBHelper.ctck_status,DBHelper.ctck_relavant,DBHelper.ctck_project,DBHelper.ctck_user};
        ArrayList<ProjectMapTrack> tracks = new ArrayList<>();
        String querybuild1=null;
        if(cid!=0) {querybuild1 = DBHelper.ctck_id+" = "+cid;}
        // Newest first by creation text, with accept time as a tie-breaker; a track still waiting
        // has "" as accept time, which sorts last among equal creation times under DESC.
        Cursor cursor = db.query(DBHelper.TABLE_NAME_TRACK, colums, querybuild1, null, null, null, DBHelper.ctck_create_datetime+" DESC, "+DBHelper.ctck_accept_datetime+" DESC");

        try {
            while (cursor.moveToNext()) {
                int index_ctck_id = cursor.getColumnIndex(DBHelper.ctck_id);
                int index_ctck_longitude = cursor.getColumnIndex(DBHelper.ctck_longitude);
                int index_ctck_laditude = cursor.getColumnIndex(DBHelper.ctck_laditude);
                int index_ctck_create_datetime = cursor.getColumnIndex(DBHelper.ctck_create_datetime);
                int index_ctck_accept_datetime = cursor.getColumnIndex(DBHelper.ctck_accept_datetime);
                int index_ctck_status = cursor.getColumnIndex(DBHelper.ctck_status);
                int index_ctck_relavant = cursor.getColumnIndex(DBHelper.ctck_relavant);
                int index_ctck_project = cursor.getColumnIndex(DBHelper.ctck_project);
                int index_ctck_user = cursor.getColumnIndex(DBHelper.ctck_user);

                tracks.add(new ProjectMapTrack(
                        cursor.getInt(index_ctck_id),
                        cursor.getInt(index_ctck_project),
                        cursor.getDouble(index_ctck_longitude),
                        cursor.getDouble(index_ctck_laditude),
                        cursor.getString(index_ctck_create_datetime),
                        cursor.getString(index_ctck_accept_datetime),
                        cursor.getString(index_ctck_relavant),
                        cursor.getString(index_ctck_status),
                        cursor.getString(index_ctck_user)));
            }
        } finally{
            cursor.close();
        }
        return tracks;
    }

    /**
     * Finds the largest cmsg_cloudid through a subquery and returns it as text. It returns "" if
     * the table is empty or every cloud id is NULL, since "= NULL" matches no row, and "0" if
     * every stored cloud id is 0.
     */
    public String get_last_messageid()
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] colums={DBHelper.cmsg_cloudid};
        String arrString="";
        // The subquery runs over the whole table, so messages of every project and every status
        // take part.
        Cursor cursor = db.query(DBHelper.TABLE_NAME_MESSAGES,colums,DBHelper.cmsg_cloudid+" = (SELECT MAX("+DBHelper.cmsg_cloudid+") FROM "+DBHelper.TABLE_NAME_MESSAGES+")",null,null,null,null);
        try {
            while (cursor.moveToNext()) {
                int index1 = cursor.getColumnIndex(DBHelper.cmsg_cloudid);
                String tmp_str = cursor.getString(index1);
                // Several rows can share the maximum; each one overwrites arrString with the same
                // value, so the result does not change.
                arrString=tmp_str;
            }
        } finally {
            cursor.close();
        }
        return arrString;
    }


    /**
     * cmsg_id is left out so SQLite assigns it, and that rowid, or -1 on failure, is returned;
     * callers later pass it to message_insert_completed or message_mark_status. The creation time
     * is stamped here; the accept time comes from the caller.
     */
    public long insert_message(int cloudid,String version,String accept_date,String sender_code,String sender_name,String msg,int project_groups_code,String receiver_code,int msg2msg,String msgType,String MediaType,String project_type)
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(DBHelper.cmsg_cloudid,cloudid);
        cv.put(DBHelper.cmsg_version,version);
        cv.put(DBHelper.cmsg_sender_code,sender_code);
        cv.put(DBHelper.cmsg_sender_name,sender_name);
        cv.put(DBHelper.cmsg_body,msg);
        cv.put(DBHelper.cmsg_groups_code,project_groups_code);
        cv.put(DBHelper.cmsg_receiver_code,receiver_code);
        // The same zero-padded pattern as tracks, so read_message can order messages by this text.
        DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        cv.put(DBHelper.cmsg_create_datetime,df2.format(Calendar.getInstance().getTime()));
        cv.put(DBHelper.cmsg_accept_datetime,accept_date);
        cv.put(DBHelper.cmsg_msg2msg,msg2msg);
        // A positive cloud id is stored with status "2", the value message_insert_completed also
        // sets. A cloud id of 0 or below gives "0", the only status that
        // get_single_message_to_uplink returns.
        if(cloudid>0) {
            cv.put(DBHelper.cmsg_status, "2");
        }else {
            cv.put(DBHelper.cmsg_status, "0");
        }
        cv.put(DBHelper.cmsg_type,msgType);
        cv.put(DBHelper.cmsg_project_type,project_type);
        cv.put(DBHelper.cmsg_media_type,MediaType);
        return db.insert(DBHelper.TABLE_NAME_MESSAGES, null, cv);
    }

    /**
     * Sets any status string on one message by local id, whatever its current status; an unknown
     * id changes nothing.
     */
    public void message_mark_status(int msg_id,String status)
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues cv2 = new ContentValues();
        cv2.put(DBHelper.cmsg_status, status);
        String where_values=DBHelper.cmsg_id+" =? ";
        String [] array_query_value =new String[] {String.valueOf(msg_id)};
        db.update(DBHelper.TABLE_NAME_MESSAGES,cv2,where_values,array_query_value);
    }

    /**
     * Takes the local id returned by insert_message, stores the cloud id and accept time, and sets
     * status 2. The int 2 goes into a VARCHAR column, whose TEXT affinity stores it as "2", so it
     * compares equal to the "2" insert_message writes. Returns msg_id unchanged, not the number of
     * rows updated.
     */
    public int message_insert_completed(int msg_id,int cloudid,String acceptTime)
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues cv2 = new ContentValues();
        // Putting the cloud id here is what moves this message's attachment lookup from the local
        // link to the cloud link in the readers.
        cv2.put(DBHelper.cmsg_status, 2);
        cv2.put(DBHelper.cmsg_cloudid, cloudid);
        cv2.put(DBHelper.cmsg_accept_datetime,acceptTime);
        String where_values=DBHelper.cmsg_id+" =? ";
        String [] array_query_value =new String[] {String.valueOf(msg_id)};
        db.update(DBHelper.TABLE_NAME_MESSAGES,cv2,where_values,array_query_value);
        return msg_id;
    }

    /**
     * A bulk step over every message: each row with status "4" becomes "3", and rows in any other
     * status are left alone.
     */
    public void mark_message_failed()
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues cv2 = new ContentValues();
        cv2.put(DBHelper.cmsg_status, "3");
        // The "4" is bound as text, matching how the status column stores values.
        String where_values=DBHelper.cmsg_status+" =? ";
        String [] array_query_value =new String[] {String.valueOf(4)};
        db.update(DBHelper.TABLE_NAME_MESSAGES,cv2,where_values,array_query_value);
    }

    /**
     * Finds messages whose body contains keyword, joined to their project through cmsg_groups_code
     * = cpro_cloudid, so messages with no matching project are left out. The keyword is bound and
     * wrapped in %, so % or _ typed by the user act as LIKE wildcards, and SQLite's LIKE ignores
     * ASCII case. An empty keyword becomes %%, which matches every non-NULL body.
     */
    public ArrayList<ProjectChatSearchMessage> get_messages_by_keyword(String keyword)
    {

        SQLiteDatabase db = helper.getWritableDatabase();
        String[] colums3={DBHelper.cmsg_id,DBHelper.cmsg_msg2msg,DBHelper.cmsg_readed};
        ArrayList<ProjectChatSearchMessage> messages = new ArrayList<>();
        // SELECT * with getColumnIndex by name works because message and project columns have
        // distinct names; cpro_cloudid is read back as the project id.
        Cursor cursor = db.rawQuery("SELECT * FROM "+DBHelper.TABLE_NAME_MESSAGES+" INNER JOIN "+DBHelper.TABLE_NAME_PROJECT +" ON "+DBHelper.TABLE_NAME_MESSAGES+"."+DBHelper.cmsg_groups_code+"="+DBHelper.TABLE_NAME_PROJECT+"."+DBHelper.cpro_cloudid+" WHERE "+DBHelper.TABLE_NAME_MESSAGES+"."+DBHelper.cmsg_body+ " LIKE ? ORDER BY "+DBHelper.TABLE_NAME_MESSAGES+"."+DBHelper.cmsg_create_datetime+" ASC, "+DBHelper.TABLE_NAME_MESSAGES+"."+DBHelper.cmsg_accept_datetime+" ASC",new String[] {"%"+keyword+"%"});
        try {
            while (cursor.moveToNext()) {
                int index_cmsg_id = cursor.getColumnIndex(DBHelper.cmsg_id);
                int index_cmsg_cloudid = cursor.getColumnIndex(DBHelper.cmsg_cloudid);
                int index_cmsg_sender_code = cursor.getColumnIndex(DBHelper.cmsg_sender_code);
                int index_cmsg_sender_name = cursor.getColumnIndex(DBHelper.cmsg_sender_name);
                int index_cmsg_version = cursor.getColumnIndex(DBHelper.cmsg_version);
                int index_cmsg_body = cursor.getColumnIndex(DBHelper.cmsg_body );
                int index_cmsg_groups_code = cursor.getColumnIndex(DBHelper.cmsg_groups_code);
                int index_cmsg_receiver_code = cursor.getColumnIndex(DBHelper.cmsg_receiver_code);
                int index_cmsg_create_datetime = cursor.getColumnIndex(DBHelper.cmsg_create_datetime);
                int index_cmsg_accept_datetime = cursor.getColumnIndex(DBHelper.cmsg_accept_datetime);
                int index_cmsg_msg2msg = cursor.getColumnIndex(DBHelper.cmsg_msg2msg);
                int index_cmsg_status = cursor.getColumnIndex(DBHelper.cmsg_status);
                int index_cmsg_type = cursor.getColumnIndex(DBHelper.cmsg_type);
                int index_cmsg_readed = cursor.getColumnIndex(DBHelper.cmsg_readed);
                int index_cmsg_project_type = cursor.getColumnIndex(DBHelper.cmsg_project_type);
                int index_cmsg_media_type = cursor.getColumnIndex(DBHelper.cmsg_media_type);

                int index_cpro_title = cursor.getColumnIndex(DBHelper.cpro_title);
                int index_cpro_create_datetime = cursor.getColumnIndex(DBHelper.cpro_create_datetime);
                int index_cpro_id = cursor.getColumnIndex(DBHelper.cpro_cloudid);
                int index_cpro_type = cursor.getColumnIndex(DBHelper.cpro_type);

                // Counts unread replies, meaning messages whose msg2msg equals this message's
                // cloud id and whose readed is 0. When this message's cloud id is 0, the query
                // matches rows whose msg2msg is 0.
                int reply_parent_id = cursor.getInt(index_cmsg_cloudid);
                String innerquerybuild1 = DBHelper.cmsg_msg2msg+" = "+reply_parent_id;
                Cursor cursor_inner2 = db.query(DBHelper.TABLE_NAME_MESSAGES,colums3,innerquerybuild1, null, null, null, null);

                int num_of_notification=0;
                try {
                    while (cursor_inner2.moveToNext()) {
                        int index_cmsg_readed_in = cursor_inner2.getColumnIndex(DBHelper.cmsg_readed);
                        if(cursor_inner2.getInt(index_cmsg_readed_in)==0) {
                            num_of_notification++;
                        }
                    }

                    messages.add(new ProjectChatSearchMessage(
                            cursor.getInt(index_cmsg_id),
                            cursor.getInt(index_cmsg_cloudid),
                            cursor.getString(index_cmsg_sender_code),
                            cursor.getString(index_cmsg_sender_name),
                            cursor.getString(index_cmsg_version),
                            cursor.getString(index_cmsg_body),
                            cursor.getInt(index_cmsg_groups_code),
                            cursor.getString(index_cmsg_receiver_code),
                            cursor.getString(index_cmsg_create_datetime),
                            cursor.getString(index_cmsg_accept_datetime),
                            cursor.getInt(index_cmsg_msg2msg),
                            cursor.getString(index_cmsg_status),
                            cursor.getString(index_cmsg_type),
                            cursor.getInt(index_cmsg_readed),
                            cursor.getString(index_cmsg_media_type),
                            cursor.getString(index_cmsg_project_type),
                            num_of_notification,
                            cursor.getString(index_cpro_title),
                            cursor.getString(index_cpro_create_datetime),
                            cursor.getString(index_cpro_type),
                            cursor.getInt(index_cpro_id)
                            ));

                } finally {
                    cursor_inner2.close();
                }

            }
        } finally{
            cursor.close();
        }
        return messages;
    }

    /**
     * Returns only the latest message of one project, taken as the highest local cmsg_id, with its
     * attachments and unread-reply count; it returns null when the project has no messages. pid is
     * compared with cmsg_groups_code, that is, a project's cloud id.
     */
    public ProjectChatMessage get_single_message_by_project(int pid)
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] colums={DBHelper.cmsg_id,DBHelper.cmsg_cloudid,DBHelper.cmsg_sender_code,DBHelper.cmsg_sender_name,DBHelper.cmsg_version,DBHelper.cmsg_body,DBHelper.cmsg_groups_code,DBHelper.cmsg_receiver_code,DBHelper.cmsg_create_datetime,DBHelper.cmsg_accept_datetime,DBHelper.cmsg_msg2msg,DBHelper.cmsg_status,DBHelper.cmsg_type,DBHelper.cmsg_readed,DBHelper.cmsg_project_type,DBHelper.cmsg_media_type};
        String[] colums2={DBHelper.cath_id,DBHelper.cath_cloudid,DBHelper.cath_version,DBHelper.cath_link_msgid,DBHelper.cath_link_msgcloudid,DBHelper.cath_create_datetime,DBHelper.cath_accept_datetime,DBHelper.cath_status,DBHelper.cath_type,DBHelper.cath_name};
        String[] colums3={DBHelper.cmsg_id,DBHelper.cmsg_msg2msg,DBHelper.cmsg_readed};
        ProjectChatMessage message = null;
        String querybuild2="";
        String querybuild1=DBHelper.cmsg_groups_code+" = "+pid;
        // The eighth argument is the LIMIT, so the loop below runs at most once.
        Cursor cursor = db.query(DBHelper.TABLE_NAME_MESSAGES,colums,querybuild1, null, null, null, DBHelper.cmsg_id+" DESC","1");
        try {
            while (cursor.moveToNext()) {
                int index_cmsg_id = cursor.getColumnIndex(DBHelper.cmsg_id);
                int index_cmsg_cloudid = cursor.getColumnIndex(DBHelper.cmsg_cloudid);
                int index_cmsg_sender_code = cursor.getColumnIndex(DBHelper.cmsg_sender_code);
                int index_cmsg_sender_name = cursor.getColumnIndex(DBHelper.cmsg_sender_name);
                int index_cmsg_version = cursor.getColumnIndex(DBHelper.cmsg_version);
                int index_cmsg_body = cursor.getColumnIndex(DBHelper.cmsg_body );
                int index_cmsg_groups_code = cursor.getColumnIndex(DBHelper.cmsg_groups_code);
                int index_cmsg_receiver_code = cursor.getColumnIndex(DBHelper.cmsg_receiver_code);
                int index_cmsg_create_datetime = cursor.getColumnIndex(DBHelper.cmsg_create_datetime);
                int index_cmsg_accept_datetime = cursor.getColumnIndex(DBHelper.cmsg_accept_datetime);
                int index_cmsg_msg2msg = cursor.getColumnIndex(DBHelper.cmsg_msg2msg);
                int index_cmsg_status = cursor.getColumnIndex(DBHelper.cmsg_status);
                int index_cmsg_type = cursor.getColumnIndex(DBHelper.cmsg_type);
                int index_cmsg_readed = cursor.getColumnIndex(DBHelper.cmsg_readed);
                int index_cmsg_project_type = cursor.getColumnIndex(DBHelper.cmsg_project_type);
                int index_cmsg_media_type = cursor.getColumnIndex(DBHelper.cmsg_media_type);

                //SCAN FOR ATTACHMENT
                ArrayList<ProjectAttachment> attachments=new ArrayList<>();
                int msg_id=cursor.getInt(index_cmsg_id);
                int msg_cloudid=cursor.getInt(index_cmsg_cloudid);
                // Attachments are matched by the parent's cloud id once it has one. Before that
                // they are matched by local id, but only rows whose link cloud id is still 0.
                // Example: message local 7 with cloud 0 gives cath_link_msgid = 7 AND
                // cath_link_msgcloudid = 0; after the message gets cloud 105, the query becomes
                // cath_link_msgcloudid = 105.
                if(msg_cloudid>0) {
                    querybuild2 = DBHelper.cath_link_msgcloudid + " = " + msg_cloudid;
                }else if(msg_id>0){
                    querybuild2 = DBHelper.cath_link_msgid + " = " + msg_id+" AND "+DBHelper.cath_link_msgcloudid+" = 0 ";
                }
                Cursor cursor_inner = db.query(DBHelper.TABLE_NAME_ATTACHMENT,colums2,querybuild2, null, null, null, null);

                // Uses the same unread-reply count as the other readers.
                int reply_parent_id = cursor.getInt(index_cmsg_cloudid);
                String innerquerybuild1 = DBHelper.cmsg_msg2msg+" = "+reply_parent_id;
                Cursor cursor_inner2 = db.query(DBHelper.TABLE_NAME_MESSAGES,colums3,innerquerybuild1, null, null, null, null);

                int num_of_notification=0;
                try {
                    while (cursor_inner.moveToNext()) {
                        int  index_cath_id = cursor_inner.getColumnIndex(DBHelper.cath_id);
                        int  index_cath_cloudid = cursor_inner.getColumnIndex(DBHelper.cath_cloudid);
                        int  index_cath_version = cursor_inner.getColumnIndex(DBHelper.cath_version);
                        int  index_cath_link_msgid = cursor_inner.getColumnIndex(DBHelper.cath_link_msgid);
                        int  index_cath_link_msgcloudid = cursor_inner.getColumnIndex(DBHelper.cath_link_msgcloudid);
                        int  index_cath_create_datetime = cursor_inner.getColumnIndex(DBHelper.cath_create_datetime);
                        int  index_cath_accept_datetime = cursor_inner.getColumnIndex(DBHelper.cath_accept_datetime);
                        int  index_cath_status = cursor_inner.getColumnIndex(DBHelper.cath_status);
                        int  index_cath_type = cursor_inner.getColumnIndex(DBHelper.cath_type);
                        int  index_cath_name = cursor_inner.getColumnIndex(DBHelper.cath_name);
                        attachments.add(new ProjectAttachment(
                                cursor_inner.getInt(index_cath_id),
                                cursor_inner.getInt(index_cath_cloudid),
                                cursor_inner.getString(index_cath_version),
                                cursor_inner.getInt(index_cath_link_msgid),
                                cursor_inner.getInt(index_cath_link_msgcloudid),
                                cursor_inner.getString(index_cath_create_datetime),
                                cursor_inner.getString(index_cath_accept_datetime),
                                cursor_inner.getString(index_cath_status),
                                cursor_inner.getString(index_cath_type),
                                cursor_inner.getString(index_cath_name)));
                    }
                    // Runs after the attachment loop; both inner cursors were opened before the
                    // try, so the finally below closes them together.
                    while (cursor_inner2.moveToNext()) {
                            int index_cmsg_readed_in = cursor_inner2.getColumnIndex(DBHelper.cmsg_readed);
                            if(cursor_inner2.getInt(index_cmsg_readed_in)==0) {
                                num_of_notification++;
                            }
                    }

                    message = new ProjectChatMessage(
                            cursor.getInt(index_cmsg_id),
                            cursor.getInt(index_cmsg_cloudid),
                            cursor.getString(index_cmsg_sender_code),
                            cursor.getString(index_cmsg_sender_name),
                            cursor.getString(index_cmsg_version),
                            cursor.getString(index_cmsg_body),
                            cursor.getInt(index_cmsg_groups_code),
                            cursor.getString(index_cmsg_receiver_code),
                            cursor.getString(index_cmsg_create_datetime),
                            cursor.getString(index_cmsg_accept_datetime),
                            cursor.getInt(index_cmsg_msg2msg),
                            cursor.getString(index_cmsg_status),
                            cursor.getString(index_cmsg_type),
                            cursor.getInt(index_cmsg_readed),
                            cursor.getString(index_cmsg_media_type),
                            cursor.getString(index_cmsg_project_type),num_of_notification,attachments);
                } finally {
                    // Both inner cursors are released even if building an attachment or the
                    // message throws.
                    cursor_inner.close();
                    cursor_inner2.close();
                }

            }
        } finally{
            cursor.close();
        }
        return message;

    }

    /**
     * Returns the message with this local id only while its status is "0", with its attachments
     * and a reply count fixed at 0. It returns null when the message has any other status or does
     * not exist.
     */
    public ProjectChatMessage get_single_message_to_uplink(int cid)
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] colums={DBHelper.cmsg_id,DBHelper.cmsg_cloudid,DBHelper.cmsg_sender_code,DBHelper.cmsg_sender_name,DBHelper.cmsg_version,DBHelper.cmsg_body,DBHelper.cmsg_groups_code,DBHelper.cmsg_receiver_code,DBHelper.cmsg_create_datetime,DBHelper.cmsg_accept_datetime,DBHelper.cmsg_msg2msg,DBHelper.cmsg_status,DBHelper.cmsg_type,DBHelper.cmsg_readed,DBHelper.cmsg_project_type,DBHelper.cmsg_media_type};
        String[] colums2={DBHelper.cath_id,DBHelper.cath_cloudid,DBHelper.cath_version,DBHelper.cath_link_msgid,DBHelper.cath_link_msgcloudid,DBHelper.cath_create_datetime,DBHelper.cath_accept_datetime,DBHelper.cath_status,DBHelper.cath_type,DBHelper.cath_name};
        ProjectChatMessage message = null;
        String querybuild2="";
        // == is SQLite's alias for =. Because cmsg_status has TEXT affinity, the literal 0 is
        // compared as "0", matching the value insert_message writes.
        String querybuild1=DBHelper.cmsg_id+" = "+cid+ " AND "+DBHelper.cmsg_status+ "== 0";//pending
        Cursor cursor = db.query(DBHelper.TABLE_NAME_MESSAGES,colums,querybuild1, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                int index_cmsg_id = cursor.getColumnIndex(DBHelper.cmsg_id);
                int index_cmsg_cloudid = cursor.getColumnIndex(DBHelper.cmsg_cloudid);
                int index_cmsg_sender_code = cursor.getColumnIndex(DBHelper.cmsg_sender_code);
                int index_cmsg_sender_name = cursor.getColumnIndex(DBHelper.cmsg_sender_name);
                int index_cmsg_version = cursor.getColumnIndex(DBHelper.cmsg_version);
                int index_cmsg_body = cursor.getColumnIndex(DBHelper.cmsg_body );
                int index_cmsg_groups_code = cursor.getColumnIndex(DBHelper.cmsg_groups_code);
                int index_cmsg_receiver_code = cursor.getColumnIndex(DBHelper.cmsg_receiver_code);
                int index_cmsg_create_datetime = cursor.getColumnIndex(DBHelper.cmsg_create_datetime);
                int index_cmsg_accept_datetime = cursor.getColumnIndex(DBHelper.cmsg_accept_datetime);
                int index_cmsg_msg2msg = cursor.getColumnIndex(DBHelper.cmsg_msg2msg);
                int index_cmsg_status = cursor.getColumnIndex(DBHelper.cmsg_status);
                int index_cmsg_type = cursor.getColumnIndex(DBHelper.cmsg_type);
                int index_cmsg_readed = cursor.getColumnIndex(DBHelper.cmsg_readed);
                int index_cmsg_project_type = cursor.getColumnIndex(DBHelper.cmsg_project_type);
                int index_cmsg_media_type = cursor.getColumnIndex(DBHelper.cmsg_media_type);

                //SCAN FOR ATTACHMENT
                ArrayList<ProjectAttachment> attachments=new ArrayList<>();
                int msg_id=cursor.getInt(index_cmsg_id);
                int msg_cloudid=cursor.getInt(index_cmsg_cloudid);
                if(msg_cloudid>0) {
                    querybuild2 = DBHelper.cath_link_msgcloudid + " = " + msg_cloudid;
                }else if(msg_id>0){
                    querybuild2 = DBHelper.cath_link_msgid + " = " + msg_id+" AND "+DBHelper.cath_link_msgcloudid+" = 0 ";
                }
                Cursor cursor_inner = db.query(DBHelper.TABLE_NAME_ATTACHMENT,colums2,querybuild2, null, null, null, null);

                try {
                    while (cursor_inner.moveToNext()) {
                        int  index_cath_id = cursor_inner.getColumnIndex(DBHelper.cath_id);
                        int  index_cath_cloudid = cursor_inner.getColumnIndex(DBHelper.cath_cloudid);
                        int  index_cath_version = cursor_inner.getColumnIndex(DBHelper.cath_version);
                        int  index_cath_link_msgid = cursor_inner.getColumnIndex(DBHelper.cath_link_msgid);
                        int  index_cath_link_msgcloudid = cursor_inner.getColumnIndex(DBHelper.cath_link_msgcloudid);
                        int  index_cath_create_datetime = cursor_inner.getColumnIndex(DBHelper.cath_create_datetime);
                        int  index_cath_accept_datetime = cursor_inner.getColumnIndex(DBHelper.cath_accept_datetime);
                        int  index_cath_status = cursor_inner.getColumnIndex(DBHelper.cath_status);
                        int  index_cath_type = cursor_inner.getColumnIndex(DBHelper.cath_type);
                        int  index_cath_name = cursor_inner.getColumnIndex(DBHelper.cath_name);
                        attachments.add(new ProjectAttachment(
                                cursor_inner.getInt(index_cath_id),
                                cursor_inner.getInt(index_cath_cloudid),
                                cursor_inner.getString(index_cath_version),
                                cursor_inner.getInt(index_cath_link_msgid),
                                cursor_inner.getInt(index_cath_link_msgcloudid),
                                cursor_inner.getString(index_cath_create_datetime),
                                cursor_inner.getString(index_cath_accept_datetime),
                                cursor_inner.getString(index_cath_status),
                                cursor_inner.getString(index_cath_type),
                                cursor_inner.getString(index_cath_name)));
                    }

                    message = new ProjectChatMessage(
                            cursor.getInt(index_cmsg_id),
                            cursor.getInt(index_cmsg_cloudid),
                            cursor.getString(index_cmsg_sender_code),
                            cursor.getString(index_cmsg_sender_name),
                            cursor.getString(index_cmsg_version),
                            cursor.getString(index_cmsg_body),
                            cursor.getInt(index_cmsg_groups_code),
                            cursor.getString(index_cmsg_receiver_code),
                            cursor.getString(index_cmsg_create_datetime),
                            cursor.getString(index_cmsg_accept_datetime),
                            cursor.getInt(index_cmsg_msg2msg),
                            cursor.getString(index_cmsg_status),
                            cursor.getString(index_cmsg_type),
                            cursor.getInt(index_cmsg_readed),
                            cursor.getString(index_cmsg_media_type),
                            cursor.getString(index_cmsg_project_type),0,attachments);
                } finally {
                    cursor_inner.close();
                }

            }
        } finally{
            cursor.close();
        }
        return message;

    }

    /**
     * ftype selects the filter: "G" gives top-level messages of group cid, "I" gives top-level
     * messages whose receiver code equals cid, and "C" gives the replies whose msg2msg equals cid.
     * Any other value leaves the selection empty, so the query has no WHERE clause and returns
     * every message. A null ftype throws NullPointerException at the first equals.
     */
    public ArrayList<ProjectChatMessage> read_message(int cid,String ftype)
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] colums={DBHelper.cmsg_id,DBHelper.cmsg_cloudid,DBHelper.cmsg_sender_code,DBHelper.cmsg_sender_name,DBHelper.cmsg_version,DBHelper.cmsg_body,DBHelper.cmsg_groups_code,DBHelper.cmsg_receiver_code,DBHelper.cmsg_create_datetime,DBHelper.cmsg_accept_datetime,DBHelper.cmsg_msg2msg,DBHelper.cmsg_status,DBHelper.cmsg_type,DBHelper.cmsg_readed,DBHelper.cmsg_project_type,DBHelper.cmsg_media_type};
        String[] colums2={DBHelper.cath_id,DBHelper.cath_cloudid,DBHelper.cath_version,DBHelper.cath_link_msgid,DBHelper.cath_link_msgcloudid,DBHelper.cath_create_datetime,DBHelper.cath_accept_datetime,DBHelper.cath_status,DBHelper.cath_type,DBHelper.cath_name};
        String[] colums3={DBHelper.cmsg_id,DBHelper.cmsg_msg2msg,DBHelper.cmsg_readed};
        ArrayList<ProjectChatMessage> messages = new ArrayList<>();
        String querybuild2="";
        String querybuild1="";
        // 'I' : individual
        // 'G' : group
        // 'C' : chat
        if(ftype.equals("G")) {querybuild1 = DBHelper.cmsg_groups_code + " = " + cid+" AND "+DBHelper.cmsg_msg2msg+" = 0";}
        // receiver_code is text while cid is an int; TEXT affinity on the column turns the literal
        // into text, so 5 matches a stored "5".
        if(ftype.equals("I")) {querybuild1 = DBHelper.cmsg_receiver_code + " = " + cid+" AND "+DBHelper.cmsg_msg2msg+" = 0";}
        // For "C", cid is a parent message's cloud id, the same value the unread-reply counts use.
        if(ftype.equals("C")) {querybuild1 = DBHelper.cmsg_msg2msg + " = " + cid;}
        // Ordered by creation time, then accept time, both compared as text.
        Cursor cursor = db.query(DBHelper.TABLE_NAME_MESSAGES,colums,querybuild1, null, null, null, DBHelper.cmsg_create_datetime+" ASC, "+DBHelper.cmsg_accept_datetime+" ASC");
        try {
            while (cursor.moveToNext()) {
                int index_cmsg_id = cursor.getColumnIndex(DBHelper.cmsg_id);
                int index_cmsg_cloudid = cursor.getColumnIndex(DBHelper.cmsg_cloudid);
                int index_cmsg_sender_code = cursor.getColumnIndex(DBHelper.cmsg_sender_code);
                int index_cmsg_sender_name = cursor.getColumnIndex(DBHelper.cmsg_sender_name);
                int index_cmsg_version = cursor.getColumnIndex(DBHelper.cmsg_version);
                int index_cmsg_body = cursor.getColumnIndex(DBHelper.cmsg_body );
                int index_cmsg_groups_code = cursor.getColumnIndex(DBHelper.cmsg_groups_code);
                int index_cmsg_receiver_code = cursor.getColumnIndex(DBHelper.cmsg_receiver_code);
                int index_cmsg_create_datetime = cursor.getColumnIndex(DBHelper.cmsg_create_datetime);
                int index_cmsg_accept_datetime = cursor.getColumnIndex(DBHelper.cmsg_accept_datetime);
                int index_cmsg_msg2msg = cursor.getColumnIndex(DBHelper.cmsg_msg2msg);
                int index_cmsg_status = cursor.getColumnIndex(DBHelper.cmsg_status);
                int index_cmsg_type = cursor.getColumnIndex(DBHelper.cmsg_type);
                int index_cmsg_readed = cursor.getColumnIndex(DBHelper.cmsg_readed);
                int index_cmsg_project_type = cursor.getColumnIndex(DBHelper.cmsg_project_type);
                int index_cmsg_media_type = cursor.getColumnIndex(DBHelper.cmsg_media_type);

                int msg_id=cursor.getInt(index_cmsg_id);
                int msg_cloudid=cursor.getInt(index_cmsg_cloudid);

                //SCAN FOR ATTACHMENT
                ArrayList<ProjectAttachment> attachments=new ArrayList<>();
                // Same link choice as in get_single_message_by_project: the cloud link once the
                // message has a cloud id, otherwise the local link restricted to attachments whose
                // cloud link is still 0.
                if(msg_cloudid>0) {
                    querybuild2 = DBHelper.cath_link_msgcloudid + " = " + msg_cloudid;
                }else if(msg_id>0){
                    querybuild2 = DBHelper.cath_link_msgid + " = " + msg_id+" AND "+DBHelper.cath_link_msgcloudid+" = 0 ";
                }
                Cursor cursor_inner = db.query(DBHelper.TABLE_NAME_ATTACHMENT,colums2,querybuild2, null, null, null, null);

                // Under the "C" filter each returned reply gets its own count, which covers unread
                // replies to that reply.
                int reply_parent_id = cursor.getInt(index_cmsg_cloudid);
                String innerquerybuild1 = DBHelper.cmsg_msg2msg+" = "+reply_parent_id;
                Cursor cursor_inner2 = db.query(DBHelper.TABLE_NAME_MESSAGES,colums3,innerquerybuild1, null, null, null, null);

                int num_of_notification=0;
                try {
                    while (cursor_inner.moveToNext()) {
                        int  index_cath_id = cursor_inner.getColumnIndex(DBHelper.cath_id);
                        int  index_cath_cloudid = cursor_inner.getColumnIndex(DBHelper.cath_cloudid);
                        int  index_cath_version = cursor_inner.getColumnIndex(DBHelper.cath_version);
                        int  index_cath_link_msgid = cursor_inner.getColumnIndex(DBHelper.cath_link_msgid);
                        int  index_cath_link_msgcloudid = cursor_inner.getColumnIndex(DBHelper.cath_link_msgcloudid);
                        int  index_cath_create_datetime = cursor_inner.getColumnIndex(DBHelper.cath_create_datetime);
                        int  index_cath_accept_datetime = cursor_inner.getColumnIndex(DBHelper.cath_accept_datetime);
                        int  index_cath_status = cursor_inner.getColumnIndex(DBHelper.cath_status);
                        int  index_cath_type = cursor_inner.getColumnIndex(DBHelper.cath_type);
                        int  index_cath_name = cursor_inner.getColumnIndex(DBHelper.cath_name);
                        attachments.add(new ProjectAttachment(
                                cursor_inner.getInt(index_cath_id),
                                cursor_inner.getInt(index_cath_cloudid),
                                cursor_inner.getString(index_cath_version),
                                cursor_inner.getInt(index_cath_link_msgid),
                                cursor_inner.getInt(index_cath_link_msgcloudid),
                                cursor_inner.getString(index_cath_create_datetime),
                                cursor_inner.getString(index_cath_accept_datetime),
                                cursor_inner.getString(index_cath_status),
                                cursor_inner.getString(index_cath_type),
                                cursor_inner.getString(index_cath_name)));
                    }
                    while (cursor_inner2.moveToNext()) {
                            int index_cmsg_readed_in = cursor_inner2.getColumnIndex(DBHelper.cmsg_readed);
                            if(cursor_inner2.getInt(index_cmsg_readed_in)==0) {
                                num_of_notification++;
                            }
                    }

                    messages.add(new ProjectChatMessage(
                            cursor.getInt(index_cmsg_id),
                            cursor.getInt(index_cmsg_cloudid),
                            cursor.getString(index_cmsg_sender_code),
                            cursor.getString(index_cmsg_sender_name),
                            cursor.getString(index_cmsg_version),
                            cursor.getString(index_cmsg_body),
                            cursor.getInt(index_cmsg_groups_code),
                            cursor.getString(index_cmsg_receiver_code),
                            cursor.getString(index_cmsg_create_datetime),
                            cursor.getString(index_cmsg_accept_datetime),
                            cursor.getInt(index_cmsg_msg2msg),
                            cursor.getString(index_cmsg_status),
                            cursor.getString(index_cmsg_type),
                            cursor.getInt(index_cmsg_readed),
                            cursor.getString(index_cmsg_media_type),
                            cursor.getString(index_cmsg_project_type),num_of_notification,attachments));
                } finally {
                    cursor_inner.close();
                    cursor_inner2.close();
                }

            }
        } finally{
            cursor.close();
        }
        return messages;
    }



    /**
     * Creates an attachment with version "0"; the status follows the rule in insert_message, "2"
     * for a positive cloud id, else "0". msg_id and link_cloud_id decide how the message readers
     * find it: link_cloud_id 0 lets the local-id lookup match. Returns the new cath_id or -1.
     */
    public long insert_attachment(int cloudid,String accept_time,String file_name,int msg_id,int link_cloud_id,String attachmentType)
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(DBHelper.cath_cloudid,cloudid);
        // The version is bound as the text "0" into an INTEGER(11) column, so SQLite stores it as
        // the integer 0.
        cv.put(DBHelper.cath_version,"0");
        cv.put(DBHelper.cath_link_msgid,msg_id);
        cv.put(DBHelper.cath_link_msgcloudid,link_cloud_id);
        DateFormat df2 = new SimpleDateFormat("yyyy-MM-d HH:mm:ss");
        cv.put(DBHelper.cath_create_datetime,df2.format(Calendar.getInstance().getTime()));
        cv.put(DBHelper.cath_accept_datetime,accept_time);
        cv.put(DBHelper.cath_name,file_name);
        // Uses the same two status values as messages, so attachment_insert_completed's "2" agrees
        // with rows inserted with a cloud id.
        if(cloudid>0){cv.put(DBHelper.cath_status,"2");}
        else {cv.put(DBHelper.cath_status,"0");}
        cv.put(DBHelper.cath_type,attachmentType);
        return db.insert(DBHelper.TABLE_NAME_ATTACHMENT, null, cv);
    }

    /**
     * Returns the matching attachment, or null when none matches; if several rows match, the last
     * one read wins.
     */
    public ProjectAttachment get_single_attachment(int cid,String cloud_or_local_id)
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] colums={DBHelper.cath_id,DBHelper.cath_cloudid,DBHelper.cath_version,DBHelper.cath_link_msgid,DBHelper.cath_link_msgcloudid,DBHelper.cath_create_datetime,DBHelper.cath_accept_datetime,DBHelper.cath_status,DBHelper.cath_type,DBHelper.cath_name};
        ProjectAttachment attachment = null;
        String querybuild1="";
        // Only the exact, case-sensitive string "cloud" selects the cath_cloudid lookup. Any other
        // value, null included, looks up the local cath_id, but only while cath_link_msgcloudid is
        // still 0.
        if("cloud".equals(cloud_or_local_id)) {
            querybuild1 = DBHelper.cath_cloudid + " = " + cid;
        }else {
            querybuild1 = DBHelper.cath_id + " = " + cid+" AND "+DBHelper.cath_link_msgcloudid+" = 0 ";
        }
        Cursor cursor = db.query(DBHelper.TABLE_NAME_ATTACHMENT,colums,querybuild1, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                int index_cath_id = cursor.getColumnIndex(DBHelper.cath_id);
                int index_cath_cloudid = cursor.getColumnIndex(DBHelper.cath_cloudid);
                int index_cath_version = cursor.getColumnIndex(DBHelper.cath_version);
                int index_cath_link_msgid = cursor.getColumnIndex(DBHelper.cath_link_msgid);
                int index_cath_link_msgcloudid = cursor.getColumnIndex(DBHelper.cath_link_msgcloudid);
                int index_cath_create_datetime = cursor.getColumnIndex(DBHelper.cath_create_datetime);
                int index_cath_accept_datetime = cursor.getColumnIndex(DBHelper.cath_accept_datetime);
                int index_cath_status = cursor.getColumnIndex(DBHelper.cath_status);
                int index_cath_type = cursor.getColumnIndex(DBHelper.cath_type);
                int index_cath_name = cursor.getColumnIndex(DBHelper.cath_name);

                attachment =new ProjectAttachment(
                        cursor.getInt(index_cath_id),
                        cursor.getInt(index_cath_cloudid),
                        cursor.getString(index_cath_version),
                        cursor.getInt(index_cath_link_msgid),
                        cursor.getInt(index_cath_link_msgcloudid),
                        cursor.getString(index_cath_create_datetime),
                        cursor.getString(index_cath_accept_datetime),
                        cursor.getString(index_cath_status),
                        cursor.getString(index_cath_type),
                        cursor.getString(index_cath_name));
            }
        } finally{
            cursor.close();
        }
        return attachment;
    }

    /**
     * Does for attachments what message_insert_completed does for messages: stores the cloud id
     * and accept time, sets status "2", and returns the id passed in. It leaves
     * cath_link_msgcloudid alone; attachment_update_cloudlink sets that separately.
     */
    public int attachment_insert_completed(int ath_id,int cloudid,String acceptTime)
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues cv2 = new ContentValues();
        cv2.put(DBHelper.cath_status, "2");
        cv2.put(DBHelper.cath_cloudid,cloudid);
        cv2.put(DBHelper.cath_accept_datetime,acceptTime);
        String where_values=DBHelper.cath_id+" =? ";
        String [] array_query_value =new String[] {String.valueOf(ath_id)};
        db.update(DBHelper.TABLE_NAME_ATTACHMENT,cv2,where_values,array_query_value);
        return ath_id;
    }

    /**
     * Sets the parent message's cloud id on one attachment. From then on the message readers find
     * it through that cloud id, and get_single_attachment with a local id no longer matches it
     * unless cloudlinkid is 0. Returns the id passed in.
     */
    public int attachment_update_cloudlink(int ath_id,int cloudlinkid)
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues cv2 = new ContentValues();
        cv2.put(DBHelper.cath_link_msgcloudid,cloudlinkid);
        String where_values=DBHelper.cath_id+" =? ";
        String [] array_query_value =new String[] {String.valueOf(ath_id)};
        db.update(DBHelper.TABLE_NAME_ATTACHMENT,cv2,where_values,array_query_value);
        return ath_id;
    }

    /**
     * Sets any status string on one attachment by local id; an unknown id updates nothing.
     */
    public void attachment_mark_status(int ath_id,String status)
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues cv2 = new ContentValues();
        cv2.put(DBHelper.cath_status, status);
        String where_values=DBHelper.cath_id+" =? ";
        String [] array_query_value =new String[] {String.valueOf(ath_id)};
        db.update(DBHelper.TABLE_NAME_ATTACHMENT,cv2,where_values,array_query_value);
    }

    /**
     * Sets any status string on one track by ctck_id, whatever its current status.
     */
    public void tracking_mark_status(int tck_id,String status)
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues cv2 = new ContentValues();
        cv2.put(DBHelper.ctck_status, status);
        String where_values=DBHelper.ctck_id+" =? ";
        String [] array_query_value =new String[] {String.valueOf(tck_id)};
        db.update(DBHelper.TABLE_NAME_TRACK,cv2,where_values,array_query_value);
    }

    /**
     * Unlike get_single_message_to_uplink, this does not check status, so it returns the track in
     * any state, or null when the id does not exist.
     */
    public ProjectMapTrack get_single_tracking_to_uplink(int cid)
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] colums={DBHelper.ctck_id,DBHelper.ctck_laditude,DBHelper.ctck_longitude,DBHelper.ctck_accept_datetime,DBHelper.ctck_create_datetime,DBHelper.ctck_project,DBHelper.ctck_relavant,DBHelper.ctck_status,DBHelper.ctck_user};
        ProjectMapTrack track = null;
        // ctck_id is the primary key, so at most one row matches and the loop runs once or not at
        // all.
        String querybuild1=DBHelper.ctck_id+" = "+cid;
        Cursor cursor = db.query(DBHelper.TABLE_NAME_TRACK,colums,querybuild1, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                int index_ctck_id = cursor.getColumnIndex(DBHelper.ctck_id);
                int index_ctck_laditude = cursor.getColumnIndex(DBHelper.ctck_laditude);
                int index_ctck_longitude = cursor.getColumnIndex(DBHelper.ctck_longitude);
                int index_ctck_accept_datetime = cursor.getColumnIndex(DBHelper.ctck_accept_datetime);
                int index_ctck_create_datetime = cursor.getColumnIndex(DBHelper.ctck_create_datetime);
                int index_ctck_project = cursor.getColumnIndex(DBHelper.ctck_project);
                int index_ctck_relavant = cursor.getColumnIndex(DBHelper.ctck_relavant);
                int index_ctck_status = cursor.getColumnIndex(DBHelper.ctck_status);
                int index_ctck_user = cursor.getColumnIndex(DBHelper.ctck_user);

                track =new ProjectMapTrack(
                        cursor.getInt(index_ctck_id),
                        cursor.getInt(index_ctck_project),
                        cursor.getDouble(index_ctck_longitude),
                        cursor.getDouble(index_ctck_laditude),
                        cursor.getString(index_ctck_create_datetime),
                        cursor.getString(index_ctck_accept_datetime),
                        cursor.getString(index_ctck_relavant),
                        cursor.getString(index_ctck_status),
                        cursor.getString(index_ctck_user));
            }
        } finally{
            cursor.close();
        }
        return track;
    }

    /**
     * Sets status 2 and the accept time for one track, replacing the empty accept time written by
     * insert_tracking, and returns the id given rather than a row count.
     */
    public int tracking_insert_completed(int tck_id,String acceptTime)
    {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues cv2 = new ContentValues();
        // ctck_status is VARCHAR, so its TEXT affinity stores the int 2 as "2", the same form as
        // the "0" written at insert.
        cv2.put(DBHelper.ctck_status, 2);
        cv2.put(DBHelper.ctck_accept_datetime,acceptTime);
        String where_values=DBHelper.ctck_id+" =? ";
        String [] array_query_value =new String[] {String.valueOf(tck_id)};
        db.update(DBHelper.TABLE_NAME_TRACK,cv2,where_values,array_query_value);
        return tck_id;
    }


}
