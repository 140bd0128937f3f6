/*
 * Main-screen state for a mining-and-rewards app. Most LiveData fields copy the repository's
 * values through observers registered in the constructor. At start-up, loadNetworkData fetches
 * bonuses, ad config and transactions from the network, or reads them back from the Room cache
 * when offline. While the server flag is on, a per-second timer credits balance and saves a
 * DataTable snapshot. Rewarded ads go through boostRewardClick and then onAdEnd, which grants the
 * boost. All database work is submitted to AppDatabase.databaseWriteExecutor, and the static
 * DataRepository.random_for_save is shared with the repository.
 */
package garsanex.promo.ton.viewmodel;

import garsanex.promo.ton.MainActivity;
import garsanex.promo.ton.data.DataRepository;
import garsanex.promo.ton.data.db.AppDatabase;
import garsanex.promo.ton.data.db.bonus.BonusDao;
import garsanex.promo.ton.data.db.bonus.BonusTable;
import garsanex.promo.ton.data.db.config.ConfigDao;
import garsanex.promo.ton.data.db.config.ConfigTable;
import garsanex.promo.ton.data.db.data.DataDao;
import garsanex.promo.ton.data.db.data.DataTable;
import garsanex.promo.ton.data.db.totalbonus.TotalBonusDao;
import garsanex.promo.ton.data.db.totalbonus.TotalBonusTable;
import garsanex.promo.ton.data.db.transaction.TransactionDao;
import garsanex.promo.ton.data.db.transaction.TransactionTable;
import garsanex.promo.ton.data.model.Ads;
import garsanex.promo.ton.data.model.AdsConfig;
import garsanex.promo.ton.data.model.AdsResponse;
import garsanex.promo.ton.data.model.LogResponse;
import garsanex.promo.ton.data.model.REWARDED_AD_TYPE;
import garsanex.promo.ton.data.model.ShowAdsI;
import garsanex.promo.ton.data.model.Transaction;
import garsanex.promo.ton.data.model.TransactionResponse;
import garsanex.promo.ton.network.AdsService;
import garsanex.promo.ton.network.LogService;
import garsanex.promo.ton.network.RetrofitClient;
import garsanex.promo.ton.network.WithdrawalService;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.random.RandomKt;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Needs the ad listeners, repository, database and ShowAdsI callback passed in, so it must be
 * built by a factory rather than the default ViewModel provider. The constructor calls
 * observeForever, which LiveData allows only on the main thread.
 */
public class MainViewModel extends AndroidViewModel {
    /**
     * Replaced by a new LiveData on every successful bonus response and only read to get a list to
     * iterate; the filtered list that views should use is published in listBonuses.
     */
    public MutableLiveData<List<Ads>> _listBonuses;
    public MutableLiveData<List<Ads>> listBonuses;

    /**
     * Each of the first three boosts is copied from the repository. A change to any of them asks
     * the repository to recompute generalBoost, which comes back through its own observer.
     */
    public MutableLiveData<Float> permanentBoost = new MutableLiveData<>(0.f);
    public MutableLiveData<Float> hourlyBoost = new MutableLiveData<>(0.f);
    public MutableLiveData<Float> hourly24Boost = new MutableLiveData<>(0.f);
    public MutableLiveData<Float> generalBoost = new MutableLiveData<>(0.f);

    public MutableLiveData<Float> balance = new MutableLiveData<>(0.f);
    /**
     * Progress toward the withdrawal threshold as a percentage; endPercentageForWithdrawalLeft
     * holds the rounded-up remainder.
     */
    public MutableLiveData<Float> endSumPercentage = new MutableLiveData<>(0.f);

    public MutableLiveData<Boolean> isServerTurnedOn = new MutableLiveData<>(false);
    public MutableLiveData<Boolean> canAccessWithdrawal = new MutableLiveData<>(false);

    public MutableLiveData<Boolean> canWithdraw = new MutableLiveData<>(false);

    public MutableLiveData<Long> estimatedEndTime = new MutableLiveData<>(0L);

    public MutableLiveData<Long> currentHourTime = new MutableLiveData<>(0L);

    public MutableLiveData<Long> currentHour24Time = new MutableLiveData<>(0L);

    /**
     * Set true together with isPlayingAdVar when an ad is shown, and cleared by onAdEnd; onAdEnd
     * grants a reward if either flag is true.
     */
    public MutableLiveData<Boolean> isPlayingAd = new MutableLiveData<>(false);

    public boolean isPlayingAdVar = false;

    /**
     * Decides whether boostRewardClick shows an ad or only requests a load. Nothing in this class
     * writes it, so it is set from outside, for example by the load listener's owner.
     */
    public MutableLiveData<Boolean> hasLoadedAd = new MutableLiveData<>(false);

    /**
     * Which boost onAdEnd grants. It is written in boostRewardClick at the same time as the
     * playing flags, so it is non-null whenever those flags were set there.
     */
    public MutableLiveData<REWARDED_AD_TYPE> currentAd = new MutableLiveData<>(null);

    public MutableLiveData<Integer> endPercentageForWithdrawalLeft = new MutableLiveData<>(null);

    public Boolean hasSplashed = false;

    /**
     * Per-second accrual timer. A new one is created on each true server value, after the previous
     * one is cancelled; saveDataOnExit cancels it.
     */
    private Timer timer;

    private IUnityAdsLoadListener loadListener;

    private final IUnityAdsInitializationListener unityAdsInitializationListener;
    private final Context context;
    private ShowAdsI showAdsI;
    private DataRepository repository;
    private final AppDatabase db;

    public MutableLiveData<AdsConfig> config;

    public MutableLiveData<Boolean> _isUsingHourlyBoost,_isUsingHourly24Boost,_isUsingGeneralBoost,_isUsingPermanentBoost;

    public long delay_time = 3000;

    /**
     * Order matters. The fields used by the asynchronous callbacks are assigned before
     * loadNetworkData starts its work. That method only enqueues requests and executor tasks, and
     * their results reach this ViewModel later through repository.config and the observers
     * registered below.
     */
    public MainViewModel(Application application, IUnityAdsInitializationListener unityAdsInitializationListener, IUnityAdsLoadListener loadListener, DataRepository repository,AppDatabase db,ShowAdsI showAdsI) {
        super(application);

        _listBonuses = new MutableLiveData<>();
        // _listBonuses starts with no value, so listBonuses also starts as null until a bonus
        // response or the offline cache posts a list.
        listBonuses = new MutableLiveData<>(_listBonuses.getValue());

        this.unityAdsInitializationListener = unityAdsInitializationListener;
        this.context = application.getApplicationContext();
        this.db = db;
        this.loadListener = loadListener;
        this.showAdsI = showAdsI;
        // repository is assigned before this call, as its executor tasks and callbacks read it.
        this.repository = repository;

        loadNetworkData(application);

        // A copy of the repository's config, kept current by the observer below like the other
        // mirrored fields.
        config = new MutableLiveData<>(repository.config.getValue());

        // The boosts still hold their initial 0 here, so all four flags start false; the observers
        // below then keep each flag equal to value > 0.
        _isUsingGeneralBoost = new MutableLiveData<>(generalBoost.getValue() > 0);
        _isUsingHourly24Boost = new MutableLiveData<>(hourly24Boost.getValue() > 0);
        _isUsingHourlyBoost = new MutableLiveData<>(hourlyBoost.getValue() > 0);
        _isUsingPermanentBoost = new MutableLiveData<>(permanentBoost.getValue() > 0);

        // postValue is used so a config posted from a background thread still reaches this copy on
        // the main thread.
        repository.config.observeForever(new Observer<AdsConfig>() {
            @Override
            public void onChanged(AdsConfig adsConfig) {
                config.postValue(adsConfig);
            }
        });

        // Example: the repository posts 1.5. permanentBoost becomes 1.5, the repository recomputes
        // generalBoost, and _isUsingPermanentBoost becomes true.
        repository.permanentBoost.observeForever(new Observer<Float>() {
            @Override
            public void onChanged(Float aFloat) {
                permanentBoost.setValue(aFloat);
                repository.updateGeneralBoost(true);
                _isUsingPermanentBoost.postValue(aFloat > 0);
            }
        });
        // setValue here relies on the repository delivering the change on the main thread, as
        // observeForever callbacks are.
        repository.hourlyBoost.observeForever(new Observer<Float>() {
            @Override
            public void onChanged(Float aFloat) {
                hourlyBoost.setValue(aFloat);
                repository.updateGeneralBoost(true);
                _isUsingHourlyBoost.setValue(aFloat > 0);
            }
        });
        repository.hourly24Boost.observeForever(new Observer<Float>() {
            @Override
            public void onChanged(Float aFloat) {
                hourly24Boost.setValue(aFloat);
                repository.updateGeneralBoost(true);
                _isUsingHourly24Boost.setValue(aFloat > 0);
            }
        });

        // Fed by the updateGeneralBoost calls in the three observers above, so it changes after
        // any single boost changes.
        repository.generalBoost.observeForever(new Observer<Float>() {
            @Override
            public void onChanged(Float aFloat) {
                generalBoost.postValue(aFloat);
                _isUsingGeneralBoost.postValue(aFloat>0);
            }
        });
        // The repository's balance field is copied as-is into balance, which getRestSum reads.
        repository.balanceBTC.observeForever(new Observer<Float>() {
            @Override
            public void onChanged(Float aFloat) {
                balance.postValue(aFloat);
            }


        });
        repository.endPercentageForWithdrawal.observeForever(new Observer<Float>() {
            @Override
            public void onChanged(Float aFloat) {
                endSumPercentage.postValue(aFloat);

                // Example: endPercentageForWithdrawal 37.2 gives ceil(62.8) = 63 percent left; a
                // value of 100 gives 0.
                endPercentageForWithdrawalLeft.postValue((int)Math.ceil(100f - aFloat));

            }
        });
        repository.canWithdraw.observeForever(new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                canWithdraw.postValue(aBoolean);

            }
        });
        repository.canAccessWithdrawal.observeForever(new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                Log.d("ssschanged",aBoolean+"");
                canAccessWithdrawal.postValue(aBoolean);
            }
        });
        // On true, replaces the accrual timer, makes sure the saved random value exists, and
        // starts the ticks. A false value only updates isServerTurnedOn, and the timer is stopped
        // in saveDataOnExit.
        repository.isServerTurnedOn.observeForever(new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                Log.d("SSS123S",aBoolean+"");
                if (aBoolean) {
                    // Cancelling first means repeated true values never leave two timers running,
                    // which would credit the balance twice per second.
                    if (timer != null) timer.cancel();
                    timer = new Timer();
                    // trySetRandom queries Room, which rejects main-thread queries by default, so
                    // it runs on the database executor.
                    AppDatabase.databaseWriteExecutor.execute(()->{
                        trySetRandom();
                    });
                    // Tick every second: accrue balance and persist the current state
                    timer.scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            // Runs on the Timer's own background thread, not the main thread, once
                            // immediately and then every 1000 ms.
                            repository.updateBalance(0,true);
                            DataDao dataDao = db.mainDataDao();

                            AppDatabase.databaseWriteExecutor.execute(()->{
                                // The snapshot reads the repository's state when the executor runs
                                // this task, which can be a little after the tick that submitted
                                // it.
                                dataDao.update(new DataTable(repository,System.currentTimeMillis()));
                                Log.d("Problem","updated");
                            });

                        }
                    }, 0, 1000);
                }
                // Forwarded for both true and false values, after any timer has been started.
                isServerTurnedOn.postValue(aBoolean);


            }
        });
        repository.estimatedEndTime.observeForever(new Observer<Long>() {
            @Override
            public void onChanged(Long aLong) {
                estimatedEndTime.postValue(aLong);
            }
        });

        repository.currentHour24Time.observeForever(new Observer<Long>() {
            @Override
            public void onChanged(Long aLong) {
                currentHour24Time.postValue(aLong);
            }
        });
        repository.currentHourTime.observeForever(new Observer<Long>() {
            @Override
            public void onChanged(Long aLong) {
                currentHourTime.postValue(aLong);
            }
        });
    }

    /**
     * Makes sure a non-zero random value is stored in the data row and copied into the static
     * DataRepository.random_for_save. Once the static value is non-null, the method does nothing.
     * It must run off the main thread because it queries Room. Both callers submit it to the
     * database executor.
     */
    private void trySetRandom(){
        Log.d("workkkkk","tried");
            // The second null check below reads the static again after the query, so a value set
            // in the meantime by another caller is kept rather than overwritten.
            if(DataRepository.random_for_save==null){
                Log.d("workkkkk","worked");
                DataDao mainDataDao = db.mainDataDao();
                try {
                    DataTable dataTable = mainDataDao.get();
                    if(DataRepository.random_for_save==null){
                        // A stored 0 counts as unset. Example: a row exists with random_for_save
                        // 0, so a new row with a fresh random replaces it; a row holding a
                        // non-zero value is kept and only copied to the static.
                        if((dataTable==null) || (dataTable!=null && dataTable.random_for_save==0)){
                            Log.d("workkk","np[ed");
                            // The random generator is seeded from the sum of two nanoTime
                            // readings, and nextInt may return any int, negatives included.
                            dataTable = new DataTable(repository,System.currentTimeMillis(), RandomKt.Random(System.nanoTime() + System.nanoTime()).nextInt());
                            try {
                                Log.d("workkk","np[ed");
                                // Update is tried first; insert is reached only when update
                                // throws.
                                mainDataDao.update(dataTable);
                            }catch (Exception e){
                                Log.d("workkk","np[ed");
                                e.printStackTrace();
                                mainDataDao.insert(dataTable);
                            }
                        }
                        DataRepository.random_for_save = dataTable.random_for_save;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DataTable dataTable;


                        // When the repository's permanentBoost or canWithdraw has no value yet,
                        // the row's fields are taken from a freshly constructed DataRepository
                        // instead.
                        if(repository!=null && repository.permanentBoost.getValue()!=null && repository.canWithdraw.getValue()!=null){
                    dataTable = new DataTable(repository,System.currentTimeMillis(),RandomKt.Random(System.nanoTime() + System.nanoTime()).nextInt());
                    }else {
                    dataTable = new DataTable(new DataRepository(),System.currentTimeMillis(),RandomKt.Random(System.nanoTime() + System.nanoTime()).nextInt());
                }

                    try {
                        Log.d("workkk","np[ed");
                        mainDataDao.update(dataTable);
                    }catch (Exception e2){
                        Log.d("workkk","np[ed");
                        e2.printStackTrace();
                        mainDataDao.insert(dataTable);
                    }
                    DataRepository.random_for_save = dataTable.random_for_save;
                }
                Log.d("workkkkk","yeeeeefinished");
            }

    }


    /**
     * Online, it starts four pieces of asynchronous work: reading collected bonus ids, fetching
     * transactions for this device, fetching localized bonuses and fetching the localized config.
     * Each network response also updates its cache table. Offline, it shows a toast and
     * republishes bonuses, config and transactions from the cache tables. Nothing here blocks the
     * caller.
     */
    public void loadNetworkData(Application application) {
        boolean isOnline = isOnline();
        if (isOnline) {
            // Filled on the database executor; the bonus request is sent after it from the same
            // executor, so its callbacks find it filled.
            AtomicReference<List<BonusTable>> bonusTableList = new AtomicReference<>();
            AppDatabase.databaseWriteExecutor.execute(()->{
                bonusTableList.set(db.bonusDao().getAll());
            });
            // Both the bonus and config requests send the app locale; the default endpoints used
            // on failure take no locale.
            AdsService adsService = RetrofitClient.getClient().create(AdsService.class);
            Call<AdsResponse> call = adsService.getAdsBonuses(MainActivity.Companion.getLocale(application));
            Call<AdsConfig> configCall = adsService.getAdsConfig(MainActivity.Companion.getLocale(application));
            WithdrawalService withdrawalService = RetrofitClient.getClient().create(WithdrawalService.class);
            AppDatabase.databaseWriteExecutor.execute(() -> {
                trySetRandom();
                Log.d("IDTESTS",DataRepository.generateDeviceIdentifier());
                // trySetRandom runs first in the same task, so DataRepository.random_for_save is
                // already set when the identifier for this request is generated.
                withdrawalService.getTransactions(DataRepository.generateDeviceIdentifier()).enqueue(new Callback<TransactionResponse>() {
                    @Override
                    public void onResponse(Call<TransactionResponse> call, Response<TransactionResponse> response) {
                        if (response.isSuccessful()) {
                            Log.d("network", "PROBLEM");
                            TransactionResponse body = response.body();
                            try {
                                Log.d("network", body.message);
                            }catch (Exception e){

                            }
                            // Example: moneyList has three transactions, two of them with this
                            // app's source. transactionList gets those two, in server order.
                            if (body.moneyList != null) {
                                List<Transaction> transactionResponses = new ArrayList<>();
                                for (Transaction transaction : body.moneyList){
                                    if (Objects.equals(transaction.source, MainActivity.Companion.getSource())){
                                        transactionResponses.add(transaction);
                                    }
                                }
                                // Retrofit on Android calls back on the main thread, so setValue
                                // is allowed here.
                                repository.transactionList.setValue(transactionResponses);

                                // The cache is written on the executor from the filtered list,
                                // read back through transactionList.getValue().
                                AppDatabase.databaseWriteExecutor.execute(()->{
                                    TransactionDao dao = db.transactionDao();
                                    List<TransactionTable> transactionTables = dao.getAll();
                                    List<Transaction> cachedTransactions = new ArrayList<>();
                                    for (TransactionTable transactionTable : transactionTables){
                                        cachedTransactions.add(new Transaction(transactionTable));
                                    }
                                    // An empty cache gets every transaction inserted; otherwise
                                    // each transaction is written as an update, or inserted when
                                    // it is new.
                                    if (transactionTables.isEmpty() || transactionTables == null){
                                        for (Transaction transaction :
                                                new ArrayList<>(repository.transactionList.getValue())) {
                                            dao.insert(new TransactionTable(transaction));
                                        }
                                    }else {
                                        if (repository.transactionList.getValue() != cachedTransactions){
                                            for (Transaction transaction :
                                                    new ArrayList<>(repository.transactionList.getValue())) {
                                                TransactionTable row = new TransactionTable(transaction);
                                                if (dao.update(row) == 0) dao.insert(row);
                                            }
                                        }
                                    }



                                });

                                Log.d("Succeded", String.valueOf(body.moneyList));
                            } else {
                                Log.d("network", "Problem");
                            }
                        } else {
                            Log.d("network", "failure" + response.toString());
                        }
                    }

                    @Override
                    public void onFailure(Call<TransactionResponse> call, Throwable t) {
                        Log.d("network", "failure" + t.getMessage());
                    }
                });
            });
            // Success with a non-empty ad list publishes the filtered list and caches it. An empty
            // list or null body changes nothing. A non-2xx response or a network failure falls
            // back to the default bonus endpoint.
            Callback<AdsResponse> bonusCallback = new Callback<AdsResponse>() {
                @Override
                public void onResponse(Call<AdsResponse> call, Response<AdsResponse> response) {
                    if (response.isSuccessful()) {
                        AdsResponse body = response.body();
                        if (body != null && body.ads != null && body.ads.size() > 0) {

                            // list is the same object as the new _listBonuses value, so removals
                            // change both. The loop iterates over an ArrayList copy so that
                            // removing from list does not throw ConcurrentModificationException.
                            _listBonuses = new MutableLiveData<>(body.ads);
                            List<Ads> list = body.ads;
                            // Drop bonuses that were already collected
                            for (Ads ad :
                                    new ArrayList<>(_listBonuses.getValue())) {
                                for (BonusTable collected :
                                        bonusTableList.get()) {
                                    // Matching is by id, and ad.id must be non-null for equals.
                                    // Example: ads [a, b, c] with collected [b] leaves [a, c].
                                    if (ad.id.equals(collected.id)) {
                                        list.remove(ad);
                                        break;
                                    }
                                }
                            }
                            listBonuses.setValue(list);
                            // Only the bonuses still available after filtering are written to the
                            // TotalBonus cache, which is what the offline path later republishes.
                            AppDatabase.databaseWriteExecutor.execute(() -> {
                                TotalBonusDao totalBonusDao = db.totalBonusDao();
                                List<TotalBonusTable> bonuses = totalBonusDao.getAll();
                                // An empty cache gets every remaining bonus inserted; otherwise
                                // each one is written as an update, or inserted when it is new.
                                if (bonuses.isEmpty() || bonuses == null) {
                                    for (Ads bonus :
                                            list) {
                                        totalBonusDao.insert(new TotalBonusTable(bonus));
                                    }
                                } else {
                                        for (Ads bonus :
                                                list) {
                                            TotalBonusTable row = new TotalBonusTable(bonus);
                                            if (totalBonusDao.update(row) == 0) totalBonusDao.insert(row);
                                        }

                                }
                            });

                        }
                    } else {
                        // Default bonuses get the same filtering and caching as localized ones.
                        adsService.getAdsBonusesDefault().enqueue(new Callback<AdsResponse>() {
                            @Override
                            public void onResponse(Call<AdsResponse> call, Response<AdsResponse> response) {
                                if (response.isSuccessful()) {
                                    AdsResponse body = response.body();
                                    if (body != null && body.ads != null && body.ads.size() > 0) {
                                        _listBonuses = new MutableLiveData<>(body.ads);
                                        List<Ads> list = body.ads;
                                        for (Ads ad :
                                                new ArrayList<>(_listBonuses.getValue())) {
                                            for (BonusTable collected :
                                                    bonusTableList.get()) {
                                                if (ad.id.equals(collected.id)) {
                                                    list.remove(ad);
                                                    break;
                                                }
                                            }
                                        }
                                        listBonuses.setValue(list);

                                        AppDatabase.databaseWriteExecutor.execute(() -> {
                                            TotalBonusDao totalBonusDao = db.totalBonusDao();
                                            List<TotalBonusTable> bonuses = totalBonusDao.getAll();
                                            if (bonuses.isEmpty() || bonuses == null) {
                                                for (Ads bonus :
                                                        list) {
                                                    totalBonusDao.insert(new TotalBonusTable(bonus));
                                                }
                                            } else {
                                                for (Ads bonus :
                                                        list) {
                                                    TotalBonusTable row = new TotalBonusTable(bonus);
                                                    if (totalBonusDao.update(row) == 0) totalBonusDao.insert(row);
                                                }
                                            }
                                        });

                                    }
                                } else {
                                    Log.d("network", "failure" + response.toString());
                                }
                            }

                            @Override
                            public void onFailure(Call<AdsResponse> call, Throwable t) {
                                Log.d("network", "failure" + t.getMessage());
                            }
                        });
                        Log.d("network", "failure" + response.toString());
                    }

                }

                @Override
                public void onFailure(Call<AdsResponse> call, Throwable t) {
                    // After a network failure the default list is filtered and published, but this
                    // path does not write it to the TotalBonus cache.
                    adsService.getAdsBonusesDefault().enqueue(new Callback<AdsResponse>() {
                        @Override
                        public void onResponse(Call<AdsResponse> call, Response<AdsResponse> response) {
                            if (response.isSuccessful()) {
                                AdsResponse body = response.body();
                                if (body != null && body.ads != null && body.ads.size() > 0) {
                                    _listBonuses = new MutableLiveData<>(body.ads);
                                    List<Ads> list = body.ads;
                                    for (Ads ad :
                                            new ArrayList<>(_listBonuses.getValue())) {
                                        for (BonusTable collected :
                                                bonusTableList.get()) {
                                            if (ad.id.equals(collected.id)) {
                                                list.remove(ad);
                                                break;
                                            }
                                        }
                                    }
                                    listBonuses.setValue(list);
                                }
                            } else {
                                Log.d("network", "failure" + response.toString());
                            }
                        }

                        @Override
                        public void onFailure(Call<AdsResponse> call, Throwable t) {
                            Log.d("network", "failure" + t.getMessage());
                        }
                    });
                    Log.d("network", "failure" + t.getMessage());
                }
            };
            // The bonus request is enqueued from an executor task submitted after the one that
            // fills bonusTableList. Its callbacks read that list and iterate over it.
            AppDatabase.databaseWriteExecutor.execute(() -> call.enqueue(bonusCallback));

            // Success publishes the config, initializes Unity Ads with its id, requests a load of
            // its block, scales the mining coefficient and withdrawal threshold by
            // DataRepository.offset, and saves the config as a single cached row. A null body,
            // error status or failure goes to loadDefaultConfig.
            configCall.enqueue(new Callback<AdsConfig>() {
                @Override
                public void onResponse(Call<AdsConfig> call, Response<AdsConfig> response) {
                    if (response.isSuccessful()) {
                        AdsConfig body = response.body();
                        if (body != null) {
                            repository.config.postValue(body);
                            UnityAds.initialize(application, body.unityID, false, unityAdsInitializationListener);
                            UnityAds.load(body.unityBlock, loadListener);
                            Log.d("Tag","called1");
                            // Both repository values are the server numbers multiplied by the same
                            // offset, matching how countBonus scales bonus sums before crediting
                            // them.
                            repository.miningCoefficient =  body.mining * DataRepository.offset;
                            repository.endSumForWithdrawal = body.maxValue * DataRepository.offset;

                            AppDatabase.databaseWriteExecutor.execute(()->{
                                ConfigTable configTable = new ConfigTable(body);
                                ConfigDao configDao = db.configDao();
                                // The config table is treated as one row: it is updated when a row
                                // exists and inserted otherwise.
                                if (configDao.get() != null) {
                                    configDao.update(configTable);
                                } else {
                                    configDao.insert(configTable);
                                }
                            });
                        }else {
                            loadDefaultConfig();
                        }
                    } else {
                        Log.d("network", "failure" + response.toString());
                        loadDefaultConfig();
                    }
                }

                @Override
                public void onFailure(Call<AdsConfig> call, Throwable t) {

                    Log.d("network", "failure" + t.getMessage());
                    loadDefaultConfig();
                }
            });
        } else {
            showToast("Please connect to the Internet");
            // Runs on the executor, so results are published with postValue rather than setValue.
            AppDatabase.databaseWriteExecutor.execute(() -> {
                TotalBonusDao dao = db.totalBonusDao();
                ConfigDao configDao = db.configDao();
                TransactionDao transactionDao = db.transactionDao();
                List<TotalBonusTable> totalBonusTables = dao.getAll();
                ConfigTable configTable = configDao.get();
                List<TransactionTable> transactionTables = transactionDao.getAll();
                List<Ads> bonuses = new ArrayList<>();
                for (TotalBonusTable totalBonus :
                        totalBonusTables) {
                    Log.d("repos3",totalBonus.text);
                    bonuses.add(new Ads(totalBonus));
                }
                listBonuses.postValue(bonuses);
                // A cached config is republished only if it has a unityID; otherwise
                // repository.config keeps its earlier value.
                if (configTable != null && configTable.unityID != null) {
                    repository.config.postValue(new AdsConfig(configTable));
                }
                List<Transaction> transactions = new ArrayList<>();
                for (TransactionTable transactionTable :
                        transactionTables){
                    transactions.add(new Transaction(transactionTable));
                }
                repository.transactionList.postValue(transactions);
            });
        }
    }

    /**
     * Same steps as a successful localized config, from the default endpoint. A failure here only
     * logs, so config keeps its earlier value and Unity Ads is not initialized by this call.
     */
    private void loadDefaultConfig() {
        RetrofitClient.getClient().create(AdsService.class).getAdsConfigDefault().enqueue(new Callback<AdsConfig>() {
            @Override
            public void onResponse(Call<AdsConfig> call, Response<AdsConfig> response) {
                if (response.isSuccessful()) {
                    AdsConfig body = response.body();
                    if (body != null) {
                        repository.config.postValue(body);
                        UnityAds.initialize(context, body.unityID, false, unityAdsInitializationListener);
                        UnityAds.load(body.unityBlock, loadListener);
                        repository.miningCoefficient =  body.mining * DataRepository.offset;
                        repository.endSumForWithdrawal = body.maxValue * DataRepository.offset;
                            AppDatabase.databaseWriteExecutor.execute(()->{
                                ConfigTable configTable = new ConfigTable(body);
                                ConfigDao configDao = db.configDao();
                                if (configDao.get() != null) {
                                    configDao.update(configTable);
                                } else {
                                    configDao.insert(configTable);
                                }
                            });

                    }
                } else {
                    Log.d("network", "failure" + response.toString());
                }
            }

            @Override
            public void onFailure(Call<AdsConfig> call, Throwable t) {
                Log.d("network", "failure" + t.getMessage());
            }
        });
    }

    /**
     * On first run there is no data row: a row built from the current repository state and the
     * start time is inserted, and nothing is restored. Otherwise the cached config's scaled
     * coefficients are set before restoreData, so restoreData sees them when it runs.
     */
    public void loadDBData() {
        DataDao dataDao = db.mainDataDao();
        AppDatabase.databaseWriteExecutor.execute(()->{
            DataTable data = dataDao.get();
            if (data == null) {
                long start_time = System.currentTimeMillis();
                dataDao.insert(new DataTable(repository,start_time));
                return;
            }
            ConfigTable config = db.configDao().get();
            if(config!=null){
                repository.miningCoefficient = config.mining * DataRepository.offset;
                Log.d("Tagggg",(config.mining * DataRepository.offset)+"");
                repository.endSumForWithdrawal = config.maxValue * DataRepository.offset;
            }
            long currentTimeMillis = System.currentTimeMillis();
            repository.restoreData(data,currentTimeMillis);

        });
    }

    /**
     * config.getValue() must be non-null here, because it is dereferenced before any check. If no
     * ad is loaded yet, the tap only requests a load, and the user has to tap again once
     * hasLoadedAd turns true.
     */
    public void boostRewardClick(REWARDED_AD_TYPE type) {
        if (isOnline()) {
            if (!UnityAds.isInitialized()&&config.getValue().unityID!=null){
                UnityAds.initialize(context, config.getValue().unityID, false, unityAdsInitializationListener);

            }
        if (hasLoadedAd.getValue())
        {
            // The boost type and both playing flags are set before the ad is shown, so onAdEnd
            // knows what to grant.
            isPlayingAd.setValue(true);
            isPlayingAdVar = true;
            currentAd.setValue(type);
            showAdsI.showUnityAds();
        } else {
            UnityAds.load(config.getValue().unityBlock, loadListener);
        }
        } else {
            showToast("Please connect to the Internet");
        }
    }


    /**
     * Grants the selected boost only if a play was started through boostRewardClick; a call with
     * neither flag set does nothing. Clearing both flags afterward means a second call for the
     * same ad grants nothing. The state is saved right away, updating the data row or inserting it
     * when none exists.
     */
    public void onAdEnd() {
        if (isPlayingAd.getValue()||isPlayingAdVar) {
            // currentAd must be non-null here, since a switch on a null enum throws
            // NullPointerException; boostRewardClick sets it together with the flags.
            switch (currentAd.getValue()) {
                case PERMANENT:
                    repository.addPermanentBonus();
                    break;
                case HOURLY:
                    repository.addHourlyBoost();
                    break;
                case HOURLY_24:
                    repository.addHourly24Bonus();
                    break;

            }
            log("User watched ad");
            isPlayingAdVar=false;
            isPlayingAd.setValue(false);
            DataDao dataDao = db.mainDataDao();
            AppDatabase.databaseWriteExecutor.execute(() -> {
                DataTable dataTable = new DataTable(repository, System.currentTimeMillis());
                if (dataDao.get() != null) {
                    dataDao.update(dataTable);
                } else {
                    dataDao.insert(dataTable);
                }

            });

        }
    }

    /**
     * A bonus with summ 0 is ignored entirely and stays in the list. Otherwise it leaves the
     * visible list at once. Its id is recorded as collected on the executor, its sum times
     * DataRepository.offset is credited, and the state is saved. listBonuses must already hold a
     * list.
     */
    public void countBonus(Ads ads) {
        if (ads.summ != 0) {
        List<Ads> list = listBonuses.getValue();
        list.remove(ads);
        listBonuses.setValue(list);
        BonusDao dao = db.bonusDao();
            TotalBonusDao totalBonusDao = db.totalBonusDao();
            AppDatabase.databaseWriteExecutor.execute(()->{
                List<BonusTable> ids = dao.getAll();
                // isValid stays true only while no stored id equals this one; after the first
                // match it stays false. Example: stored ids [x, y] and current y: x continues, y
                // sets false, so the id is not inserted again.
                boolean isValid = true;
                BonusTable current = new BonusTable(ads.id);
                for (BonusTable id :
                        ids) {
                    if (isValid && !id.id.equals(current.id)) {
                        continue;
                    }
                    isValid = false;
                }
                if (isValid) {
                    dao.insert(current);
                    // Removing it from the TotalBonus cache keeps the offline list from offering
                    // this bonus again.
                    if(!totalBonusDao.getAll().isEmpty()){
                        totalBonusDao.delete(new TotalBonusTable(ads));
                    }
                } else {
                    Log.d("tonsetvercrash", "didntsave");
                }
            });
            // Runs on the calling thread right away, without waiting for the duplicate check
            // above.
            repository.updateBalance(ads.summ * DataRepository.offset);
            log("User got bonus" + ads.id);


            AppDatabase.databaseWriteExecutor.execute(() -> {
                DataDao dataDao = db.mainDataDao();
                DataTable dataTable = new DataTable(repository, System.currentTimeMillis());
                if (dataDao.get() != null) {
                    dataDao.update(dataTable);
                } else {
                    dataDao.insert(dataTable);
                }
            });
        }
    }


    /**
     * Setting the repository flag triggers the isServerTurnedOn observer in the constructor, which
     * starts the accrual timer. setValue requires the main thread.
     */
    public void turnOnServer() {
        log("User turned on his Server");

        repository.isServerTurnedOn.setValue(true);
    }

    /**
     * A snapshot is saved only when the server flag is explicitly false; while it is on, the
     * per-second tick already writes the data row. The timers are cancelled on the calling thread
     * right after the save task is submitted, so that task may run after they stop.
     */
    public void saveDataOnExit() {
        DataDao dataDao = db.mainDataDao();
        TotalBonusDao totalBonusDao = db.totalBonusDao();
        ConfigDao configDao = db.configDao();
        AppDatabase.databaseWriteExecutor.execute(()->{
            DataTable dataTable = dataDao.get();
            totalBonusDao.getAll();
            configDao.get();

            DataTable currentData = new DataTable(repository, System.currentTimeMillis());
            if (isServerTurnedOn.getValue() != null && isServerTurnedOn.getValue() == false) {
                if (dataTable != null) {
                    Log.d("Tag",(currentData.exit_hour_24_time)+"");
                    Log.d("Tag",(currentData.exit_hour_time)+"");
                    Log.d("workbalance",(currentData.balance)+"");
                    dataDao.update(currentData);
                } else {
                    dataDao.insert(currentData);
                }
            }
        });
        if (timer != null) timer.cancel();
        if (repository.hour24Timer != null) repository.hour24Timer.cancel();
        if (repository.hourTimer != null) repository.hourTimer.cancel();
    }

    /**
     * Amount still needed before withdrawal. Example: threshold 100 and balance 37.5 give 62.5.
     * The result is negative once the balance exceeds the threshold.
     */
    public Float getRestSum() {
        return (repository.endSumForWithdrawal - balance.getValue());
    }


    public boolean isOnline() {

        return MainActivity.Companion.isOnline(context);
    }

    public void showToast(String s) {
        showAdsI.showCustomToast(this.context, s, Toast.LENGTH_SHORT);
    }

    /**
     * Static, so it can be called without a ViewModel. It sends the event text with the device
     * identifier and app source, and the result is only logged.
     */
    public static void log(String s) {
        LogService logService = RetrofitClient.getClient().create(LogService.class);

        logService.log(DataRepository.generateDeviceIdentifier(), s, MainActivity.Companion.getSource()).enqueue(new Callback<LogResponse>() {
            @Override
            public void onResponse(Call<LogResponse> call, Response<LogResponse> response) {
                if (response.isSuccessful()) {
                    LogResponse res = response.body();
                    if (res.success == 1) {
                        Log.d("network", "got it right" + res.message);
                    } else {
                        Log.d("network", "got it wrong" + res.message);
                    }
                } else {
                    Log.d("network", "failure" + response.toString());
                }
            }

            @Override
            public void onFailure(Call<LogResponse> call, Throwable t) {
                Log.d("network", "failure" + t.getMessage());
            }
        });
    }
}
