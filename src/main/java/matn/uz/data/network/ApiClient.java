/*
 * Declares the Retrofit endpoints the app calls: one word by id, corrections and suggestions built
 * from posted maps of string arrays, the istisno and brands key/value maps, the collaborator list,
 * a dictionary search and a free-form request. Every method except correct returns a Call, which
 * the caller runs with execute or enqueue. correct returns an RxJava Single instead.
 */
package matn.uz.data.network;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.List;

import matn.uz.data.model.Collaborator;
import matn.uz.data.model.Dictionary;
import matn.uz.data.model.Suggestion;
import matn.uz.data.model.Word;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Each path is relative, so it is resolved against the base URL of the Retrofit instance that
 * creates this interface.
 */
public interface ApiClient {

    /*
     * word
     * */
    @GET("words/{word_id}")
    Call<Word> word(@Path("word_id") Integer wordId);

    /*
     * correct list
     * */
    @POST("correct")
    Single<ApiBodyListObject<String>> correct(@Body HashMap<String, String[]> map);

    /*
     * suggestion list
     * */
    @POST("suggestions")
    Call<ApiBodyListObject<Suggestion>> suggestions(@Body HashMap<String, String[]> map);

    /*
     * istisno list
     * */
    @GET("istisno")
    Call<HashMap<String, String>> istisno();

    /*
     * brands list
     * */
    @GET("brands")
    Call<HashMap<String, String>> brands();

    /*
     * collaborators list
     * */
    @GET("collaborators")
    Call<List<Collaborator>> collaborators();

    /*
     * dictionary list
     * */
    @GET("dictionary")
    Call<List<Dictionary>> dictionary(@Query("search") String query);

    /*
     * request
     * */
    @POST("request")
    Call<String> request(@Body HashMap<String, String> map);

}
