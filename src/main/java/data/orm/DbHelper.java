package data.orm;

import com.orm.SugarRecord;

/**
 * Base of the app's local tables (Sugar ORM): save/find/listAll/first/count/delete come from SugarRecord.
 */
public class DbHelper extends SugarRecord {
}
