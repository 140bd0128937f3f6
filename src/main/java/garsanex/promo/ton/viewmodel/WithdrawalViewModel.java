/*
 * Drives the withdrawal screen: it mirrors repository state into LiveData and turns a withdraw
 * action into two chained network calls. createTransaction checks the withdrawal flag and
 * connectivity, zeroes the balance and posts a request; only a reply with success 1 leads to
 * addTransaction, which fetches the history, keeps this app's entries, publishes them and stores
 * them on a background executor. Any failure of the first call restores the balance. The partner
 * link is rebuilt on config and transaction list changes, so it carries the current transaction
 * count.
 */
package garsanex.promo.ton.viewmodel;

import garsanex.promo.ton.MainActivity;
import garsanex.promo.ton.data.DataRepository;
import garsanex.promo.ton.data.db.AppDatabase;
import garsanex.promo.ton.data.db.transaction.TransactionDao;
import garsanex.promo.ton.data.db.transaction.TransactionTable;
import garsanex.promo.ton.data.model.AdsConfig;
import garsanex.promo.ton.data.model.CreateTransactionResponse;
import garsanex.promo.ton.data.model.ShowAdsI;
import garsanex.promo.ton.data.model.Transaction;
import garsanex.promo.ton.data.model.TransactionResponse;
import garsanex.promo.ton.network.RetrofitClient;
import garsanex.promo.ton.network.WithdrawalService;
import garsanex.promo.ton.ui.view.MainScreenKt;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WithdrawalViewModel extends AndroidViewModel {

    /**
     * Holds the Application passed to the constructor, used for connectivity checks and toasts.
     */
    Context context;

    /**
     * The same LiveData objects as the repository's, not copies, so the UI sees repository updates
     * directly.
     */
    public final LiveData<Float> endPercentage;
    public final LiveData<Float> balanceBTC;
    /**
     * Also the repository's own object; createTransaction reads it to decide between sending a
     * request and showing the remaining amount.
     */
    public MutableLiveData<Boolean> canWithdraw;
    /**
     * Separate objects seeded with the repository's current values, then kept in step by the
     * observers registered in the constructor.
     */
    public MutableLiveData<AdsConfig> config;
    public MutableLiveData<List<Transaction>> transactionList;
    public MutableLiveData<Long> estimatedTime = new MutableLiveData<>();

    /**
     * Starts as an empty string rather than null, so the transaction list observer rebuilds the
     * link from its first change.
     */
    public MutableLiveData<String> partnerUrl = new MutableLiveData<>("");

    DataRepository repository;
    AppDatabase db;
    ShowAdsI showAdsI;

    /**
     * Replaces every "?level=" in the link with "?level=" plus the repository's transaction count,
     * or 0 while no list is set; e.g. "p?level=" with three transactions becomes "p?level=3". A
     * link without that text comes back unchanged; a null link throws from contains.
     */
    public String getUrlString(String url) {
        String finalURL = url;
        if (url.contains("?level=")) {

            if (repository.transactionList.getValue() == null) {
                finalURL = url.replace("?level=", "?level=0");
            } else
                finalURL = url.replace(
                        "?level=",
                        "?level=" +
                                repository.transactionList.getValue().size());
        }
        return finalURL;
    }

    /**
     * The three observers use observeForever, which needs no lifecycle owner, so they receive
     * updates whether or not a screen is showing.
     */
    public WithdrawalViewModel(@NonNull Application application, DataRepository repository,
                               AppDatabase db, ShowAdsI showAdsI) {
        super(application);
        this.context = application;
        this.repository = repository;
        this.db = db;
        endPercentage = repository.endPercentageForWithdrawal;
        balanceBTC = repository.balanceBTC;
        canWithdraw = repository.canWithdraw;
        config = new MutableLiveData<>(repository.config.getValue());
        transactionList = new MutableLiveData<>(repository.transactionList.getValue());

        this.showAdsI = showAdsI;

        repository.estimatedEndTime.observeForever(new Observer<Long>() {
            @Override
            public void onChanged(Long newValue) {
                // postValue hands the update to the main thread, so the callback may run on any
                // thread.
                estimatedTime.postValue(newValue);
            }
        });

        repository.config.observeForever(new Observer<AdsConfig>() {
            @Override
            public void onChanged(AdsConfig newValue) {
                config.postValue(newValue);
                // Reads partnerUrl from the new config, so the config posted by the repository
                // must not be null.
                partnerUrl.postValue(getUrlString(newValue.partnerUrl));

            }
        });

        repository.transactionList.observeForever(new Observer<List<Transaction>>() {
            @Override
            public void onChanged(List<Transaction> newValue) {
                transactionList.postValue(newValue);


                // Rebuilds the link so its level value follows the new transaction count; it reads
                // the repository's config, which must already be set.
                if (partnerUrl.getValue() != null) {
                    partnerUrl.postValue(getUrlString(repository.config.getValue().partnerUrl));
                    Log.d("network", getUrlString(repository.config.getValue().partnerUrl));
                }

            }
        });
    }

    /**
     * Withdraw action. When the flag is null or false it shows how much is still missing,
     * endSumForWithdrawal minus the balance, e.g. 100 minus 40 gives the text for 60. Offline, it
     * shows a connection toast and sends nothing.
     */
    public void createTransaction() {
        if (canWithdraw.getValue() != null && canWithdraw.getValue()) {
            if (MainActivity.Companion.isOnline(context)) {
                WithdrawalService serviceTrans = RetrofitClient.getClient().create(WithdrawalService.class);
                // The sn field carries a note naming the app source, and src carries the source
                // itself, so the history can later be filtered by it.
                Call<CreateTransactionResponse> call = serviceTrans.createTransaction(
                        DataRepository.generateDeviceIdentifier(),
                        114.37f,
                        "Generated from mobile app = " + MainActivity.Companion.getSource(), MainActivity.Companion.getSource()

                );
                // Reset at once, so a second tap can't withdraw twice; the balance is given back
                // if the request fails or the server rejects it.
                float withdrawnBalance = balanceBTC.getValue();
                repository.resetBalance();
                // The request finishes asynchronously; withdrawnBalance was read before the reset,
                // so each failure path puts back exactly the amount removed.
                call.enqueue(new Callback<CreateTransactionResponse>() {
                    @Override
                    public void onResponse(Call<CreateTransactionResponse> call, Response<CreateTransactionResponse> response) {
                        if (response.isSuccessful()) {
                            CreateTransactionResponse body = response.body();
                            // A successful HTTP reply with a null body or any success value other
                            // than 1 counts as a rejection.
                            if (body != null && body.success == 1) {
                                MainViewModel.log("User got new promocode");
                                // Refreshes the history with the same service instance so the new
                                // withdrawal shows up in the list.
                                addTransaction(serviceTrans);
                            } else {
                                repository.updateBalance(withdrawnBalance);
                            }

                        } else {
                            Log.d("network", "failure" + response.toString());
                            repository.updateBalance(withdrawnBalance);
                        }
                    }

                    @Override
                    public void onFailure(Call<CreateTransactionResponse> call, Throwable t) {
                        Log.d("network", "failure" + t.getMessage());
                        repository.updateBalance(withdrawnBalance);
                    }
                });
            } else {
                showAdsI.showCustomToast(context, "Please connect to Internet", Toast.LENGTH_SHORT);
            }

        } else {
            showAdsI.showCustomToast(context, "Left before withdrawal: " +
                            MainScreenKt.getBalanceText(
                                    repository.endSumForWithdrawal -
                                            balanceBTC.getValue()

                            ),
                    Toast.LENGTH_SHORT);
        }
    }


    /**
     * Fetches this device's history, keeps entries whose source equals the app source, publishes
     * the list to the repository and this view model, then mirrors it into the database. Failures
     * are only logged; the balance is not changed here.
     */
    private void addTransaction(WithdrawalService serviceTrans) {
        serviceTrans.getTransactions(
                        DataRepository.generateDeviceIdentifier()
                )
                .enqueue(new Callback<TransactionResponse>() {
                    @Override
                    public void onResponse(Call<TransactionResponse> call, Response<TransactionResponse> response) {
                        if (response.isSuccessful()) {
                            TransactionResponse body = response.body();
                            // With no moneyList in the reply nothing is published or stored.
                            if (body.moneyList != null) {

                                List<Transaction> list = new ArrayList<>();
                                for (Transaction ex : body.moneyList) {
                                    // Objects.equals tolerates a null source on either side; such
                                    // entries are kept only if both are null.
                                    if (Objects.equals(ex.source, MainActivity.Companion.getSource()))
                                        list.add(ex);
                                }
                                // setValue works here because Retrofit delivers Android callbacks
                                // on the main thread. Setting the repository list also triggers
                                // the constructor's observer, which reposts the list and rebuilds
                                // the partner link.
                                repository.transactionList.setValue(list);
                                transactionList.setValue(list);

                                // Database work runs on the shared write executor, off the main
                                // thread.
                                AppDatabase.databaseWriteExecutor.execute(() -> {
                                    TransactionDao dao = db.transactionDao();
                                    List<TransactionTable> byUserId = dao.getAll();
                                    List<Transaction> currentDatabaseList = new ArrayList<>();
                                    for (TransactionTable tt : byUserId) {
                                        currentDatabaseList.add(new Transaction(tt));
                                    }
                                    if (byUserId.isEmpty() || byUserId == null) {
                                        for (
                                                Transaction tr : new ArrayList<>(repository.transactionList.getValue())
                                        ) {
                                            dao.insert(new TransactionTable(tr));
                                        }
                                    } else {
                                        if (repository.transactionList.getValue() != currentDatabaseList) {
                                            for (Transaction tr : new ArrayList<>(repository.transactionList.getValue())) {
                                                TransactionTable row = new TransactionTable(tr);
                                                // Update first and insert only when no row was
                                                // changed, so stored withdrawals are overwritten and
                                                // new ones added.
                                                if (dao.update(row) == 0) dao.insert(row);
                                            }
                                        }
                                    }

                                });
                            } else
                                Log.d("network", "Problem");

                        } else {
                            Log.d("network", "failure" + response.toString());

                        }
                    }

                    @Override
                    public void onFailure(Call<TransactionResponse> call, Throwable t) {
                        Log.d("network", "failure" + t.getMessage());
                    }
                });
    }

}
