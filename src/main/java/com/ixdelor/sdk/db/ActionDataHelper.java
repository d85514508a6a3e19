/*
 * Seeds and revises rows of the action table, one method per schema version, each issuing fixed
 * insert or update statements through execSQL. insertActions picks the step from the version it is
 * given and is the only method here that calls the others. Every row carries an explicit id, and
 * v10 relies on those ids to rewrite rows that v1 writes. Each statement names its own column
 * list, so some rows set cmd, some set data and some set both, and these statements leave the
 * other columns unset.
 */
package com.ixdelor.sdk.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * Holds only static methods and no fields, so callers use it without an instance.
 */
public class ActionDataHelper {
    /**
     * Runs exactly one step for a matching version. For oldVersion 10 it enters case 10 and runs
     * v10, then falls into case 13, where 10 >= 13 is false, and every later guard fails the same
     * way. A version with no case label, such as 2 or 28, matches nothing, so only the print runs
     * and the table is left unchanged. No transaction is opened here; the database is used as
     * passed in.
     */
    public static void insertActions(SQLiteDatabase database,int oldVersion) {
        // Prints the incoming version to standard output before any SQL runs, including for
        // versions that match no case.
        System.out.println("   ver:"+oldVersion);
        // Cases fall through; each later step only runs once the version has reached it.
        switch (oldVersion) {
        case 1:
			if(oldVersion >= 1){
				v1(database);
			}
        case 4:
        	// Each guard is true only when execution entered at its own label; a value that fell
        	// through from an earlier label is smaller and fails it.
        	if(oldVersion >= 4){
        		v4(database);
			}
        case 8:
        	if(oldVersion >= 8){
        		v8(database);
			}
        case 10:
        	if(oldVersion >= 10){
        		v10(database);
        	}
        case 13:
        	if(oldVersion >= 13){
        		v13(database);
        	}
        case 14:
        	if(oldVersion >= 14){
        		v14(database);
        	}
        case 17:
        	if(oldVersion >= 17){
        		v17(database);
        	}
        case 18:
        	if(oldVersion >= 18){
        		v18(database);
        	}
        case 19:
        	if(oldVersion >= 19){
        		v19(database);
        	}
        case 22:
        	if(oldVersion >= 22){
        		v22(database);
        	}
        case 23:
        	if(oldVersion >= 23){
        		v23(database);
        	}
        case 27:
        	if(oldVersion >= 27){
        		// Last step; a version above 27 matches no label and runs nothing.
        		v27(database);
        	}
        	
        }
    }
    
    /**
     * Adds open and close for deviceType 19 with ids 100 and 101. The orders values equal the ids,
     * as they do in v8, v13, v14 and v17 to v22.
     */
    public static void v27(SQLiteDatabase database) {
    	database.execSQL("insert into action (id,name,deviceType,cmd,orders,icon) values (100,'open',19,'1',100,'zq_scene_control_open')");
    	database.execSQL("insert into action (id,name,deviceType,cmd,orders,icon) values (101,'close',19,'2',101,'zq_scene_control_close')");
	}
    
    /**
     * Unlike its neighbours it fills data instead of cmd, with '2' and '3' distinguishing the two
     * actions. Its orders restart at 1 and 2 instead of following the ids 98 and 99.
     */
    public static void v23(SQLiteDatabase database) {
    	database.execSQL("insert into action (id,name,deviceType,data,orders,icon) values (98,'close',72,'2',1,'zq_scene_control_close')");
    	database.execSQL("insert into action (id,name,deviceType,data,orders,icon) values (99,'custom',72,'3',2,'zq_scene_control_blank')");
	}
    
    /**
     * Same open/close shape as v13, v19 and v27: cmd '1' for open and '2' for close, here for
     * deviceType 20.
     */
    public static void v22(SQLiteDatabase database) {
    	database.execSQL("insert into action (id,name,deviceType,cmd,orders,icon) values (95,'open',20,'1',95,'zq_scene_control_open')");
    	database.execSQL("insert into action (id,name,deviceType,cmd,orders,icon) values (96,'close',20,'2',96,'zq_scene_control_close')");
	}
    
    public static void v19(SQLiteDatabase database) {
    	database.execSQL("insert into action (id,name,deviceType,cmd,orders,icon) values (93,'open',144,'1',93,'zq_scene_control_open')");
    	database.execSQL("insert into action (id,name,deviceType,cmd,orders,icon) values (94,'close',144,'2',94,'zq_scene_control_close')");
	}
    
    /**
     * Six actions for deviceType 73, all with data '0'. Their cmd values are not in name order
     * (open is '3', up is '1', down is '5'), so each action's command must be read from its own
     * row, not from its position.
     */
    public static void v18(SQLiteDatabase database) {
    	database.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (87,'open',73,'3',87,'zq_scene_control_open','0')");
    	database.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (88,'close',73,'4',88,'zq_scene_control_close','0')");
    	database.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (89,'up',73,'1',89,'zq_scene_control_up','0')");
    	database.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (90,'down',73,'5',90,'zq_scene_control_down','0')");
    	database.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (91,'turn_on_light',73,'7',91,'zq_scene_control_turn_on_light','0')");
    	database.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (92,'turn_off_light',73,'8',92,'zq_scene_control_turn_off_light','0')");
	}
    
    /**
     * open uses cmd '20' and close uses '4' for deviceType 21, unlike the '1'/'2' pair most other
     * open/close rows use.
     */
    public static void v17(SQLiteDatabase database) {
    	database.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (85,'open',21,'20',85,'zq_scene_control_open','0')");
    	database.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (86,'close',21,'4',86,'zq_scene_control_close','0')");
	}

    /**
     * Play and pause rows for deviceType 63616 use cmd '1' and '2', set no data, and give no icon
     * name.
     */
    public static void v14(SQLiteDatabase database) {
    	database.execSQL("insert into action (id,name,deviceType,cmd,orders,icon) values (83,'play',63616,'1',83,'')");
    	database.execSQL("insert into action (id,name,deviceType,cmd,orders,icon) values (84,'pause',63616,'2',84,'')");
	}
    
    public static void v13(SQLiteDatabase database) {
    	database.execSQL("insert into action (id,name,deviceType,cmd,orders,icon) values (81,'open',70,'1',81,'zq_scene_control_open')");
    	database.execSQL("insert into action (id,name,deviceType,cmd,orders,icon) values (82,'close',70,'2',82,'zq_scene_control_close')");
	}
    
    /**
     * Rewrites ten rows that v1 inserts, matched by id. Each pair, for example ids 15 and 16, ends
     * with icon 'zq_scene_control_open' on both rows, so id 16, inserted by v1 with the close
     * icon, now shows the open icon. The mute rows 21 and 24 are not touched. If an id is absent,
     * the update matches no row and raises no error.
     */
    public static void v10(SQLiteDatabase database){
    	database.execSQL("update action set name='power',deviceType=62752,data='100',orders=15,icon='zq_scene_control_open' where id=15");
    	database.execSQL("update action set name='power',deviceType=62752,data='100',orders=16,icon='zq_scene_control_open' where id=16");
    	database.execSQL("update action set name='power',deviceType=62496,data='100',orders=17,icon='zq_scene_control_open' where id=17");
    	database.execSQL("update action set name='power',deviceType=62496,data='100',orders=18,icon='zq_scene_control_open' where id=18");
    	// id 19 keeps orders 20, not 19, matching the value v1 gave it; ids 22 and 23 likewise
    	// keep 23 and 24.
    	database.execSQL("update action set name='power',deviceType=62240,data='100',orders=20,icon='zq_scene_control_open' where id=19");
    	database.execSQL("update action set name='power',deviceType=62240,data='100',orders=21,icon='zq_scene_control_open' where id=20");
    	database.execSQL("update action set name='power',deviceType=61728,data='100',orders=23,icon='zq_scene_control_open' where id=22");
    	database.execSQL("update action set name='power',deviceType=61728,data='100',orders=24,icon='zq_scene_control_open' where id=23");
    	database.execSQL("update action set name='power',deviceType=64032,data='100',orders=63,icon='zq_scene_control_open' where id=60");
    	database.execSQL("update action set name='power',deviceType=64032,data='100',orders=64,icon='zq_scene_control_open' where id=61");
    }
    
    /**
     * Adds open and close for deviceType 67 with ids and orders 79 and 80.
     */
    public static void v8(SQLiteDatabase database) {
    	database.execSQL("insert into action (id,name,deviceType,cmd,orders,icon) values (79,'open',67,'1',79,'zq_scene_control_open')");
    	database.execSQL("insert into action (id,name,deviceType,cmd,orders,icon) values (80,'close',67,'2',80,'zq_scene_control_close')");
	}
    
    /**
     * A single open row, id 78, whose orders value 44 is the same one v1 gives id 76, so orders
     * does not rank these rows uniquely.
     */
    public static void v4(SQLiteDatabase database) {
    	database.execSQL("insert into action (id,name,deviceType,cmd,orders,icon) values (78,'open',112,'1',44,'zq_scene_control_open')");
	}
    
    /**
     * The largest step. Ids are not inserted in order (76 first, then 27, with 1 near the end).
     * v10 later rewrites ids 15 to 20, 22, 23, 60 and 61 from this set.
     */
    public static void v1(SQLiteDatabase database) {
        // data='32'  0x20 0000 0010 0000
        database.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (76,'open',0,'1',44,'zq_scene_control_open','32')");
        database.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (77,'close',0,'2',45,'zq_scene_control_close','32')");
    
        // data='0'  0x00 0000 0000
		database.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (27,'open',29,'1',30,'zq_scene_control_open','0')");
		database.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (28,'close',29,'2',31,'zq_scene_control_close','0')");
		database.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (29,'open',30,'1',32,'zq_scene_control_open','0')");
		database.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (30,'close',30,'2',33,'zq_scene_control_close','0')");
		database.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (33,'open',31,'1',36,'zq_scene_control_open','0')");
		database.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (34,'close',31,'2',37,'zq_scene_control_close','0')");
		database.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (39,'open',28,'1',42,'zq_scene_control_open','0')");
		database.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (40,'close',28,'2',43,'zq_scene_control_close','0')");
		// ids 68 to 75 repeat the orders values 30 to 43 of ids 27 to 40 above, with deviceTypes
		// 24, 25, 26 and 27 in place of 29, 30, 31 and 28.
		database.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (68,'open',24,'1',30,'zq_scene_control_open','0')");
		database.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (69,'close',24,'2',31,'zq_scene_control_close','0')");
		database.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (70,'open',25,'1',32,'zq_scene_control_open','0')");
		database.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (71,'close',25,'2',33,'zq_scene_control_close','0')");
		database.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (72,'open',26,'1',36,'zq_scene_control_open','0')");
		database.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (73,'close',26,'2',37,'zq_scene_control_close','0')");
		database.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (74,'open',27,'1',42,'zq_scene_control_open','0')");
		database.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (75,'close',27,'2',43,'zq_scene_control_close','0')");
        
        // Here cmd is written as a bare number while earlier rows quote it, as '1'; which type
        // SQLite stores then follows the column's declared affinity.
        database.execSQL("insert into action (id,name,deviceType,cmd,orders,icon) values (50,'open',61986,1,53,'zq_scene_control_open')");
        database.execSQL("insert into action (id,name,deviceType,cmd,orders,icon) values (51,'close',61986,2,54,'zq_scene_control_close')");
		// ids 52 and 53 differ from 50 and 51 by also setting data, '38' for open and '34' for
		// close.
		database.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (52,'open',61985,1,55,'zq_scene_control_open','38')");
        database.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (53,'close',61985,2,56,'zq_scene_control_close','34')");
        database.execSQL("insert into action(id,name,deviceType,cmd,orders,icon) values (54,'open',66,1,57,'zq_scene_control_open')");
        database.execSQL("insert into action(id,name,deviceType,cmd,orders,icon) values (55,'close',66,2,58,'zq_scene_control_close')");
        
		// set_up_defence and remove_defence use cmd 1 and 2 and reuse the open and close icons.
		database.execSQL("insert into action(id,name,deviceType,cmd,orders,icon) values (56,'set_up_defence',62322,1,59,'zq_scene_control_open')");
        database.execSQL("insert into action(id,name,deviceType,cmd,orders,icon) values (57,'remove_defence',62322,2,60,'zq_scene_control_close')");
        
        database.execSQL("insert into action (id,name,deviceType,data,orders,icon) values (58,'open',63776,'100',61,'zq_scene_control_open')");
        database.execSQL("insert into action (id,name,deviceType,data,orders,icon) values (59,'close',63776,'100',62,'zq_scene_control_close')");
        
        database.execSQL("insert into action (id,name,deviceType,data,orders,icon) values (60,'power',64032,'100',63,'zq_scene_control_open')");
        database.execSQL("insert into action (id,name,deviceType,data,orders,icon) values (61,'power',64032,'100',64,'zq_scene_control_close')");
        
        database.execSQL("insert into action (id,name,deviceType,cmd,orders,icon) values (62,'open',69,1,65,'zq_scene_control_open')");
        database.execSQL("insert into action (id,name,deviceType,cmd,orders,icon) values (63,'close',69,2,66,'zq_scene_control_close')");
        
        // Four rows for deviceType 0 with data '16'; the branch actions use cmd 35 and 36 instead
        // of 1 and 2.
        database.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (64,'open_master',0,1,67,'zq_scene_control_open','16')");
        database.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (65,'close_master',0,2,68,'zq_scene_control_close','16')");
        database.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (66,'open_branch',0,35,69,'zq_scene_control_open','16')");
        database.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (67,'close_branch',0,36,70,'zq_scene_control_close','16')");
        
        
		database.execSQL("insert into action (id,name,deviceType,cmd,orders,icon) values (1,'open',16,1,1,'zq_scene_control_open')");
		database.execSQL("insert into action (id,name,deviceType,cmd,orders,icon) values (2,'close',16,2,2,'zq_scene_control_close')");
		// The colour row stores its value in data as eight hyphen-separated hex bytes, a different
		// format from the plain numeric strings in other rows.
		database.execSQL("insert into action (id,name,deviceType,cmd,orders,icon,data) values (3,'color1',16,3,3,'zq_light_currentcolor-mask','00-00-00-00-00-00-ff-ff')");
        
		database.execSQL("insert into action (id,name,deviceType,cmd,orders,icon) values (11,'open',64,1,11,'zq_scene_control_open')");
		database.execSQL("insert into action (id,name,deviceType,cmd,orders,icon) values (12,'close',64,2,12,'zq_scene_control_close')");
		database.execSQL("insert into action (id,name,deviceType,cmd,orders,icon) values (13,'open',65,1,13,'zq_scene_control_open')");
		database.execSQL("insert into action (id,name,deviceType,cmd,orders,icon) values (14,'close',65,2,14,'zq_scene_control_close')");
		// Paired power rows share name, deviceType and data '100' and differ only in id, orders
		// and icon; v10 later sets both icons in each pair to open.
		database.execSQL("insert into action (id,name,deviceType,data,orders,icon) values (15,'power',62752,'100',15,'zq_scene_control_open')");
		database.execSQL("insert into action (id,name,deviceType,data,orders,icon) values (16,'power',62752,'100',16,'zq_scene_control_close')");
		database.execSQL("insert into action (id,name,deviceType,data,orders,icon) values (17,'power',62496,'100',17,'zq_scene_control_open')");
		database.execSQL("insert into action (id,name,deviceType,data,orders,icon) values (18,'power',62496,'100',18,'zq_scene_control_close')");
		database.execSQL("insert into action (id,name,deviceType,data,orders,icon) values (19,'power',62240,'100',20,'zq_scene_control_open')");
        database.execSQL("insert into action (id,name,deviceType,data,orders,icon) values (20,'power',62240,'100',21,'zq_scene_control_close')");	
		database.execSQL("insert into action (id,name,deviceType,data,orders,icon) values (21,'mute',62240,'101',22,'zq_scene_control_btn2')");     // mute
		database.execSQL("insert into action (id,name,deviceType,data,orders,icon) values (22,'power',61728,'100',23,'zq_scene_control_open')");
        database.execSQL("insert into action (id,name,deviceType,data,orders,icon) values (23,'power',61728,'100',24,'zq_scene_control_close')");
		database.execSQL("insert into action (id,name,deviceType,data,orders,icon) values (24,'mute',61728,'101',25,'zq_scene_control_btn2')");     // mute
		
		// deviceType 61984 gets close with data '22' and custom with data '100', the same
		// close/custom shape that v23 uses for deviceType 72 with '2' and '3'.
		database.execSQL("insert into action (id,name,deviceType,data,orders,icon) values (25,'close',61984,'22',28,'zq_scene_control_close')");
		database.execSQL("insert into action (id,name,deviceType,data,orders,icon) values (26,'custom',61984,'100',29,'zq_scene_control_blank')");
    }
}
