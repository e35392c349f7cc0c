/*
 * Supplies the app's network, storage and data-access objects to the Dagger graph. A plain Gson
 * feeds the Retrofit client, and Retrofit creates the CylanorService. The Application feeds both
 * the SharedPreferences file and the Room database, whose two DAOs are handed to the Repository
 * along with the service and a single-thread executor. Dagger calls these methods in dependency
 * order, so the database exists before either DAO and everything exists before the Repository.
 * Methods marked @Singleton run once per scoped component; the others run again on each request.
 */
package ir.cylanor.map.dagger.modules;

import android.app.Application;
import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.migration.Migration;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import dagger.Provides;

import ir.cylanor.map.database.Daos.FavoriteDao;
import ir.cylanor.map.database.Daos.MailDao;
import ir.cylanor.map.database.MyDB;
import ir.cylanor.map.remote.CylanorService;
import ir.cylanor.map.repository.Repository;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@dagger.Module
public class ApiModule {

    /**
     * Every CylanorService endpoint path is resolved against this root. It is static and not
     * final, so a change reaches only Retrofit clients built after it.
     */
    private static String BASE_URL = "https://api.mapservice.example";

    @Provides
    Gson provideGson() {
        // Default settings only: no type adapters and no naming policy, so field mapping follows
        // Gson's defaults.
        GsonBuilder gsonBuilder = new GsonBuilder();
        return gsonBuilder.create();
    }

    @Provides
    Retrofit provideRetrofit(Gson gson) {
        // Gson converts request and response bodies. The RxJava2 adapter lets service methods
        // return RxJava 2 types instead of Call. This method is unscoped, so each request for a
        // Retrofit builds a new one.
        return new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(BASE_URL)
                .build();
    }

    @Provides
    @Singleton
    CylanorService provideCylanorService(Retrofit retrofit) {
        // Retrofit returns a proxy that carries out the interface's annotated methods. As a
        // singleton, it stays bound to the first Retrofit it receives.
        return retrofit.create(CylanorService.class);
    }

    /**
     * This provides the SharedPreferences class
     */
    @Provides
    @Inject
    @Singleton
    SharedPreferences provideSharedPreferences(Application application) {
        // Opens the CustomerSP file in private mode. Renaming it would orphan values already
        // stored under the old name.
        return application.getSharedPreferences("CustomerSP", Context.MODE_PRIVATE);
    }

    /**
     * This provides the DB
     */
    @Provides
    @Inject
    @Singleton
    MyDB provideDatabase(Application application) {

        // Room chains these steps one version at a time. For example, a database at version 3 runs
        // 3→4 through 8→9, six steps in order. This step adds MyMails, and IF NOT EXISTS stops it
        // failing if the table is already there.
        Migration MIGRATION_1_2 = new Migration(1, 2) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                database.execSQL("CREATE TABLE IF NOT EXISTS 'MyMails' ('id' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 'title' TEXT, 'body' TEXT, 'date' TEXT, 'time' TEXT, 'read' INTEGER NOT NULL DEFAULT 0)");
            }
        };

        Migration MIGRATION_2_3 = new Migration(2, 3) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // Creates MyAccountList. The 8→9 step drops it again, so a database upgraded to
                // the end no longer has it.
                database.execSQL("CREATE TABLE IF NOT EXISTS 'MyAccountList' (" +
                        "'id' INTEGER PRIMARY KEY NOT NULL, " +
                        "'userID' INTEGER, " +
                        "'username' TEXT, " +
                        "'fullName' TEXT, " +
                        "'orderId' INTEGER, " +
                        "'registerUser' INTEGER, " +
                        "'usernameReg' TEXT, " +
                        "'fullNameReg' TEXT, " +
                        "'accType' INTEGER, " +
                        "'dtInsert' INTEGER, " +
                        "'dtInsertDt' TEXT, " +
                        "'tarInsert' INTEGER, " +
                        "'des' TEXT, " +
                        "'bed' INTEGER, " +
                        "'bes' INTEGER, " +
                        "'mande' INTEGER)");
            }
        };

        Migration MIGRATION_3_4 = new Migration(3, 4) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                database.execSQL("ALTER TABLE MyFavoritePlaces  ADD COLUMN pelak TEXT");
            }
        };

        Migration MIGRATION_4_5 = new Migration(4, 5) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                database.execSQL("ALTER TABLE MyFavoritePlaces  ADD COLUMN vahed TEXT");
            }
        };

        Migration MIGRATION_5_6 = new Migration(5, 6) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // Adds payType to MyOrders. This column and payTypeStr from the next step both
                // vanish when 7→8 drops the whole table.
                database.execSQL("ALTER TABLE MyOrders  ADD COLUMN payType INTEGER");
            }
        };

        Migration MIGRATION_6_7 = new Migration(6, 7) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                database.execSQL("ALTER TABLE MyOrders  ADD COLUMN payTypeStr TEXT");
            }
        };

        Migration MIGRATION_7_8 = new Migration(7, 8) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                // IF EXISTS lets this step succeed even when MyOrders was never created.
                database.execSQL("DROP TABLE IF EXISTS MyOrders");
            }
        };

        Migration MIGRATION_8_9 = new Migration(8, 9) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
                database.execSQL("DROP TABLE IF EXISTS MyAccountList");
            }
        };

        // Opens CustomerDB with all eight steps. No destructive fallback is set, so an older
        // database with no migration path to the target fails to open instead of being wiped.
        return Room.databaseBuilder(application, MyDB.class, "CustomerDB")
                .addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4,
                        MIGRATION_4_5, MIGRATION_5_6, MIGRATION_6_7, MIGRATION_7_8,
                        MIGRATION_8_9)
                .build();
    }

    /**
     * This provides the MailDao
     * Provide MailDao instance
     */
    @Provides
    @Inject
    @Singleton
    MailDao provideMailDao(MyDB myDB) {
        return myDB.mailDao();
    }

    @Provides
    @Inject
    @Singleton
    FavoriteDao provideFavoriteDao(MyDB myDB) {
        return myDB.favoriteDao();
    }

    @Provides
    Executor provideExecutor() {
        // Unscoped, so each request gets a new executor with its own worker thread. Tasks given to
        // any one executor run one at a time, in the order they were submitted.
        return Executors.newSingleThreadExecutor();
    }

    @Provides
    @Singleton
    @Inject
    Repository provideRepository(Application application, CylanorService cylanorService, FavoriteDao favoriteDao, MailDao mailDao, Executor executor) {
        return new Repository(application, cylanorService, favoriteDao, mailDao, executor);
    }

}
