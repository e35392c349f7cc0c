package ir.cylanor.map.database;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

import ir.cylanor.map.database.Daos.FavoriteDao;
import ir.cylanor.map.database.Daos.MailDao;
import ir.cylanor.map.database.models.MyFavoritePlaces;
import ir.cylanor.map.database.models.MyMails;

/**
 * The local database "CustomerDB". Its tables must match what the migrations in ApiModule leave
 * at this version; MyOrders and MyAccountList were dropped by them and are no entities here.
 */
@Database(entities = {MyMails.class, MyFavoritePlaces.class}, version = 9, exportSchema = false)
public abstract class MyDB extends RoomDatabase {

    public abstract MailDao mailDao();

    public abstract FavoriteDao favoriteDao();

}
