/*
 * Runs as a WorkManager background job that replaces the local istisno and brand tables with fresh
 * copies from the server. doWork fetches the istisno map and then the brands map, one after the
 * other. Only when both succeed does it pass them to synchronization. synchronization turns each
 * map entry into an entity, clears both tables and inserts the new lists. A failed response or an
 * IOException returns failure before any table is touched.
 */
package matn.uz.service;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import matn.uz.MatnApplication;
import matn.uz.data.model.Brand;
import matn.uz.data.model.Istisno;
import matn.uz.utils.CyrillicLatin;

import retrofit2.Response;

public class MyWorker extends Worker {

    public MyWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {

        try {
            Response<HashMap<String, String>> responseIstisno = MatnApplication.apiClient.istisno().execute();

            if (responseIstisno.isSuccessful()) {

                Response<HashMap<String, String>> responseBrands = MatnApplication.apiClient.brands().execute();
                if (responseBrands.isSuccessful()) {

                    synchronization(responseIstisno.body(), responseBrands.body());
                } else {
                    return Result.failure();
                }
            } else {
                return Result.failure();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return Result.failure();
        }
        // Reached only when synchronization returned without throwing.
        return Result.success();
    }

    /**
     * Each brand row also stores a Cyrillic form of its key, made by
     * CyrillicLatin.translateToCyrillic with both extra arguments null.
     */
    private void synchronization(HashMap<String, String> istisnoMap, HashMap<String, String> brandMap) {
        ArrayList<Istisno> istisno_list = new ArrayList<>();
        for (String key : istisnoMap.keySet()) {
            Istisno i = new Istisno();
            i.setKey(key);
            i.setContent(istisnoMap.get(key));
            istisno_list.add(i);
        }

        ArrayList<Brand> brand_list = new ArrayList<>();
        for (String key : brandMap.keySet()) {
            Brand b = new Brand();
            b.setKey(key);
            b.setC_key(CyrillicLatin.translateToCyrillic(key, null, null));
            b.setContent(brandMap.get(key));
            brand_list.add(b);
        }

        // Deleting first makes each run replace the tables' contents rather than add to rows left
        // by earlier runs.
        MatnApplication.appDatabase.dictionaryDao().deleteIstisno();
        MatnApplication.appDatabase.dictionaryDao().deleteBrand();

        MatnApplication.appDatabase.dictionaryDao().insertListIstisno(istisno_list);
        MatnApplication.appDatabase.dictionaryDao().insertListBrand(brand_list);

    }
}
