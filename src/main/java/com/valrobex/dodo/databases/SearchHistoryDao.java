/*
 * Wraps an ORMLite Dao for SearchHistory rows behind a process-wide singleton, and logs every
 * SQLException with a stack trace instead of throwing it. getInstance builds the single instance
 * from the first Context passed in. After that, add, the query and the update and delete methods,
 * single and bulk, all go through that one Dao.
 */
package com.valrobex.dodo.databases;

import android.content.Context;
import android.util.Log;

import com.valrobex.dodo.model.SearchHistory;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;

public class SearchHistoryDao {

    /**
     * Created on the first getInstance call and built again while its Dao lookup has failed; once
     * built with a Dao, later calls ignore their Context and return this same object.
     */
    private static SearchHistoryDao instance=null;

    private DataBaseHelper helper;
    private Dao<SearchHistory,Integer> searchHistoryDao;
    private Context context;

    private SearchHistoryDao(Context ctx) {
        context=ctx;
        // If the helper or Dao lookup throws, searchHistoryDao stays null and the error is only
        // logged.
        try {
            helper=DataBaseHelper.getHelper(ctx);
            searchHistoryDao=helper.getDao(SearchHistory.class);
            Log.v("database",searchHistoryDao.toString());
        } catch (SQLException e) {
            Log.v("database",e.toString());
            e.printStackTrace();
        }
    }

    public static SearchHistoryDao getInstance(Context ctx){
        if(instance==null || instance.searchHistoryDao==null)
            instance = new SearchHistoryDao(ctx);
        return instance;
    }

    public void add(SearchHistory searchHistory) {
        try {
            searchHistoryDao.create(searchHistory);
        } catch (SQLException e) {
            Log.v("databases",e.toString()+"--");
            e.printStackTrace();
        }
    }

    public ArrayList<SearchHistory> queryForAll(){
        ArrayList<SearchHistory> result = null;
        try {
            // Sorted on the "date" column in descending order, so the newest entry comes first; on
            // an SQLException the method returns null.
            result = (ArrayList<SearchHistory>) searchHistoryDao.queryBuilder().orderBy("date",false).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }
    public void update(SearchHistory t){
        try {
            searchHistoryDao.update(t);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    public void updateAll(ArrayList<SearchHistory> newSearchHistorys){
        // Each row is updated separately, so a row that fails is logged and the loop still moves
        // on to the rest.
        for(int i=0;i<newSearchHistorys.size();i++){
            SearchHistory t = newSearchHistorys.get(i);
            try {
                searchHistoryDao.update(t);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
    public void delete(SearchHistory searchHistory){
        try {
            searchHistoryDao.delete(searchHistory);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    public void deleteAll(){
        try {
            // Deletes exactly the rows that queryForAll returns, which is every stored history
            // entry.
            searchHistoryDao.delete(queryForAll());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
