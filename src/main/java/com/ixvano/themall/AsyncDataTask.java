/*
 * Runs one data sync round against a shared DataManager and reports the outcome to HomeActivity;
 * both fields must be set before execute. onPreExecute zeroes the counters and calls initAll.
 * doInBackground only checks for the abort value. onPostExecute turns the download and error
 * counts into a timestamp update or an error message.
 */
package com.ixvano.themall;

import android.os.AsyncTask;
import android.util.Log;

class AsyncDataTask extends AsyncTask<Integer, Integer, Void>{
    
    
    DataManager _dataManager= null;
    HomeActivity _homeActivity = null;
    
    @Override
    protected void onPreExecute() {
        _dataManager.downloadErrors = 0;
        _dataManager.downloads=0;
        _dataManager.initAll();
    }
    
    
    @Override
    protected void onCancelled() {
        _dataManager.downloads=0;
        _dataManager.downloadErrors = 0;
        _homeActivity.stopSyncAnimation();
    }
    
    @Override
    protected Void doInBackground(Integer... params) {
        
        try {
            // A downloadErrors value of -1 signals an abort; cancel makes AsyncTask call
            // onCancelled instead of onPostExecute.
            if(_dataManager.downloadErrors == -1){
                cancel(true);
                _homeActivity.stopSyncAnimation();
            }
            
        } catch (Exception e) {
            Log.e("Error", e.toString());
            
        }
        return null;
    }
        
    @Override
    protected void onProgressUpdate(Integer... values) {
    }
    
    @Override
    protected void onPostExecute(Void result) {
        
        // For example, 0 errors and 3 downloads store the current date, 0 and 0 change nothing,
        // and 2 errors show the no-internet message.
        if(_dataManager.downloadErrors <= 0){
            
            if(_dataManager.downloads > 0){
                
                _dataManager.setLastUpdated(_homeActivity.getCurrentDate());
                _homeActivity.updateLastUpdated();
                System.out.println("_dataManager.downloads > 0");
            }
            
        }else{
            
            _homeActivity.noInternetError();
        }
        
        System.out.println("AsyncDataTask DOWNLOADS: " + _dataManager.downloads);
        _dataManager.downloads = 0;
        _dataManager.downloadErrors = 0;
        
        _homeActivity.stopSyncAnimation();
        super.onPostExecute(result);
    }

}
