/*
 * Simulates a mining balance held in LiveData fields. The balance grows on each call by a base
 * coefficient raised by a percentage boost, and stops at a withdrawal threshold. Three boost
 * sources are capped, two of them count down on java.util.Timer threads, and their sum is kept in
 * generalBoost. Amounts are scaled by offset (1e6), so 0.004 is stored as 4000. restoreData
 * rebuilds the whole state from a saved DataTable and the time elapsed since exit. Methods that
 * call setValue must run on the main thread; the postValue paths may be called from any thread.
 */
package garsanex.promo.ton.data;

import garsanex.promo.ton.data.db.data.DataTable;
import garsanex.promo.ton.data.model.AdsConfig;
import garsanex.promo.ton.data.model.Transaction;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class DataRepository {
    /**
     * Boost values are percentages of miningCoefficient: a generalBoost of 10 adds 10/100 of the
     * coefficient per tick.
     */
    private float boost_offset = 100F;

    /**
     * Scale factor applied to the coin amounts, so the threshold and coefficient are stored as
     * 4000 and 15.13 rather than as tiny fractions.
     */
    public static float offset = 1_000_000f;

    public MutableLiveData<AdsConfig> config = new MutableLiveData<>(
            new AdsConfig(
                    "YOUR_GAME_ID",
                    "Rewarded_Android",
                    "https://media.example/ton/mixer.png",
                    "https://shop.example/",
                    "Codes can be used in Supported Wallets",
                    19.5f * offset,
                    1.513E-5f * offset
            ));
    public MutableLiveData<Float> permanentBoost = new MutableLiveData<>(0.0f);
    public MutableLiveData<List<Transaction>> transactionList = new MutableLiveData<>();

    /**
     * Each boost has a per-call increment and a cap, and the hourly ones also have a countdown
     * length in seconds. With all three caps reached, generalBoost is 100 + 200 + 100 = 400, which
     * gives five times the base rate.
     */
    final float addPermanentBoost = 1.0f;
    final float limitPermanentBoost = 100.0f;
    public MutableLiveData<Float> hourlyBoost = new MutableLiveData<>(0.0f);
    final float addHourlyBoost = 10.0f;
    final long hourTimeLimit = 60 * 60L;
    public MutableLiveData<Long> currentHourTime = new MutableLiveData<>(hourTimeLimit);
    final float limitHourlyBoost = 200.0f;
    public MutableLiveData<Float> hourly24Boost = new MutableLiveData<>(0.0f);
    final float addHourly24Boost = 5.0f;
    final long hour24TimeLimit = 24 * 60 * 60L;
    public MutableLiveData<Long> currentHour24Time = new MutableLiveData<>(hour24TimeLimit);
    final float limitHourly24Boost = 100.0f;

    public MutableLiveData<Float> generalBoost = new MutableLiveData<>(0.0f);
    /**
     * Base gain per updateBalance tick in scaled units, about 15.13.
     */
    public float miningCoefficient = 1.513E-5f * offset;

    public MutableLiveData<Float> balanceBTC = new MutableLiveData<>(0f);
    public float endSumForWithdrawal = 0.004f * offset;

    /**
     * Starting estimate at zero balance and boost: 4000 / (15.13 + 0 * 15.13 / 100) ≈ 264.
     */
    public MutableLiveData<Long> estimatedEndTime = new MutableLiveData<>((long) ((endSumForWithdrawal - balanceBTC.getValue()) / (miningCoefficient + generalBoost.getValue() * miningCoefficient / boost_offset)));
    public MutableLiveData<Float> endPercentageForWithdrawal = new MutableLiveData<>(balanceBTC.getValue() / endSumForWithdrawal);

    public Timer hour24Timer;
    public Timer hourTimer;

    /**
     * Set from the saved DataTable in restoreData and appended to the device identifier. If it is
     * still null, string concatenation appends the text "null".
     */
    public static Integer random_for_save;
    public MutableLiveData<Boolean> isServerTurnedOn = new MutableLiveData<>(false);
    public MutableLiveData<Boolean> canAccessWithdrawal = new MutableLiveData<>(false);
    public MutableLiveData<Boolean> canWithdraw = new MutableLiveData<>(balanceBTC.getValue() >= endSumForWithdrawal);

    // Builds a stable identifier from device build properties and the saved random value
    public static String generateDeviceIdentifier() {
        // The string starts with "97" and is followed by one digit per build field, each being
        // that field's length mod 10, then the saved random value. This string's hash becomes the
        // UUID's high 64 bits, and the radio version's hash, or 0 when it is null, becomes the low
        // bits.
        String deviceShortId = "97" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.DEVICE.length() % 10
                + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 + Build.ID.length() % 10
                + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10
                + Build.TAGS.length() % 10 + Build.TYPE.length() % 10 + Build.USER.length() % 10 + random_for_save;
        String radioVersion = Build.getRadioVersion();
        int radioHash = radioVersion == null ? 0 : radioVersion.hashCode();
        Log.d("workkk", new UUID(deviceShortId.hashCode(), radioHash).toString());
        return new UUID(deviceShortId.hashCode(), radioHash).toString();
    }

    public void updateBalance(float amount, boolean isOnThread) {
        Log.d("workbalance", String.valueOf(balanceBTC.getValue()));
        // Per-tick gain: coefficient × (1 + boost/100). For example, with a boost of 10 this is
        // 15.13 + 1.513 = 16.643.
        float plusBalance = miningCoefficient + generalBoost.getValue() * miningCoefficient / boost_offset;
        float calcBalance = amount + balanceBTC.getValue() + plusBalance;
        // Capped just above endSumForWithdrawal, so a full balance still passes the >= threshold
        // check. The posted values are not applied yet, so the checks below read newBalance.
        float newBalance = Math.min(calcBalance, endSumForWithdrawal + 1E-6f);
        balanceBTC.postValue(newBalance);

        canWithdraw.postValue(newBalance >= endSumForWithdrawal);
        // Seconds left, computed in integers scaled by offset again. From 0 with no boost:
        // calcBalance is 15.13, so (4e9 − 15.13e6) / 15.13e6 ≈ 263. calcBalance is the uncapped
        // sum.
        long durationInSeconds = ((long) (endSumForWithdrawal * offset) - (long) (calcBalance * offset)) / ((long) (plusBalance * offset));
        estimatedEndTime.postValue(durationInSeconds);

        if (newBalance >= endSumForWithdrawal) {
            if (!canAccessWithdrawal.getValue()) {
                canAccessWithdrawal.postValue(true);
            }
            endPercentageForWithdrawal.postValue(1f);
            return;
        }

        endPercentageForWithdrawal.postValue(newBalance / endSumForWithdrawal);

    }

    /**
     * Adds only the given amount, with no mining increment. It uses setValue, so it must be called
     * on the main thread, and the getValue calls that follow see the new balance at once.
     */
    public void updateBalance(float amount) {
        float calcBalance = amount + balanceBTC.getValue();

        balanceBTC.setValue(Math.min(calcBalance, endSumForWithdrawal + 1E-7f));
        endPercentageForWithdrawal.setValue(balanceBTC.getValue() / endSumForWithdrawal);

        canWithdraw.setValue(balanceBTC.getValue() >= endSumForWithdrawal);

        if (canWithdraw.getValue()) {
            if (!canAccessWithdrawal.getValue()) {
                canAccessWithdrawal.postValue(true);
            }
            endPercentageForWithdrawal.postValue(1f);
            return;
        }


        endPercentageForWithdrawal.postValue(balanceBTC.getValue() / endSumForWithdrawal);
    }

    /**
     * generalBoost is the plain sum of the three boost percentages, for example 3 + 5 + 10 = 18.
     */
    public void updateGeneralBoost() {
        final var generalCoeff = permanentBoost.getValue() + hourly24Boost.getValue() + hourlyBoost.getValue();

        generalBoost.setValue(generalCoeff);
    }

    public void updateGeneralBoost(boolean fromAnyThread) {
        final var generalCoeff = permanentBoost.getValue() + hourly24Boost.getValue() + hourlyBoost.getValue();

        generalBoost.postValue(generalCoeff);

    }

    /**
     * Adds 1 percentage point each call, up to 100. It has no timer, so this boost never expires.
     */
    public void addPermanentBonus() {
        permanentBoost.setValue(permanentBoost.getValue() + addPermanentBoost);
        if (permanentBoost.getValue() > limitPermanentBoost) {
            permanentBoost.setValue(limitPermanentBoost);
        }
        updateGeneralBoost();
    }

    /**
     * Adds 5 points, capped at 100, and restarts the full 24-hour countdown. Stacking therefore
     * extends the expiry of the whole amount, not just the new 5 points.
     */
    public void addHourly24Bonus() {
        hourly24Boost.setValue(hourly24Boost.getValue() + addHourly24Boost);
        if (hourly24Boost.getValue() > limitHourly24Boost) {
            hourly24Boost.setValue(limitHourly24Boost);
        }
        currentHour24Time.setValue(hour24TimeLimit);
        setTimer24Hour(hour24TimeLimit);
        updateGeneralBoost();
    }

    /**
     * Adds 10 points, capped at 200, and restarts the one-hour countdown through setTimerHour.
     */
    public void addHourlyBoost() {
        hourlyBoost.setValue(hourlyBoost.getValue() + addHourlyBoost);
        if (hourlyBoost.getValue() > limitHourlyBoost) {
            hourlyBoost.setValue(limitHourlyBoost);
        }
        setTimerHour(hourTimeLimit);
        updateGeneralBoost();
    }

    /**
     * Cancels any running countdown first, so only one timer decrements currentHourTime. setValue
     * here requires the main thread, which is why restoreData posts this call to the main looper.
     */
    public void setTimerHour(long time) {
        if (hourTimer != null) {
            hourTimer.cancel();
        }

        hourTimer = new Timer();
        currentHourTime.setValue(time);

        // Ticks every second with no initial delay, so the displayed count drops from 3600 to 3599
        // right away.
        hourTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, so it can only postValue. Each tick reads the
                // last applied value, which relies on the previous post having reached the main
                // thread within the one-second period.
                long left = currentHourTime.getValue() - 1;
                currentHourTime.postValue(left);
                // On expiry only hourlyBoost is cleared. generalBoost keeps its sum until
                // updateGeneralBoost runs again.
                if (left <= 0) {
                    hourlyBoost.postValue(0f);
                    if (hourTimer != null) {
                        hourTimer.cancel();
                    }
                    hourTimer = null;
                }
            }
        }, 0, 1000);
    }

    public void setTimer24Hour(long time) {
        if (hour24Timer != null) {
            hour24Timer.cancel();
        }

        hour24Timer = new Timer();
        currentHour24Time.setValue(time);
        hour24Timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                Log.d("repo", "");

                long left = currentHour24Time.getValue() - 1;
                currentHour24Time.postValue(left);

                if (left <= 0) {
                    hourly24Boost.postValue(0f);

                    if (hour24Timer != null) {
                        hour24Timer.cancel();
                    }
                    hour24Timer = null;
                }
            }
        }, 0, 1000);
    }

    /**
     * The percentage becomes 0 and canWithdraw becomes false. canAccessWithdrawal is left
     * unchanged.
     */
    public void resetBalance() {
        balanceBTC.setValue(0f);
        endPercentageForWithdrawal.setValue(0 / endSumForWithdrawal);

        canWithdraw.setValue(false);
    }

    /**
     * Uses postValue throughout, so it can be called from a background thread; currentTime and
     * exit_time are both in milliseconds.
     */
    public void restoreData(DataTable data, long currentTime) {
        if (random_for_save == null) {
            random_for_save = data.random_for_save;
        }

        float calcBalance = 0;
        long differenceInSeconds = (currentTime - data.exit_time) / 1000;
        Log.d("Tag", "" + differenceInSeconds);

        long leaveHourTime = data.exit_hour_time;
        long leaveHour24Time = data.exit_hour_24_time;

        float hourBoost = data.hour_boost;
        float hour24Boost = data.hour_24_boost;

        // exit_hour_time is the countdown left at exit. Elapsed minus that value is ≤ 0 while the
        // boost is still running. For example, 1800 s left with 600 s elapsed gives −1200, so the
        // timer resumes at 1200.
        long hourBoostTime = differenceInSeconds - leaveHourTime;
        long hour24BoostTime = differenceInSeconds - leaveHour24Time;

        // The timers are restarted through this handler because setTimerHour and setTimer24Hour
        // call setValue, which needs the main thread.
        Handler mainThreadHandler = new Handler(Looper.getMainLooper());

        if (hourBoostTime <= 0 && hourBoost > 0) {
            hourlyBoost.postValue(hourBoost);

            hourBoostTime = Math.abs(hourBoostTime);
            long finalHourBoostTime = hourBoostTime;
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    setTimerHour(finalHourBoostTime);
                }
            });
        } else {
            currentHourTime.postValue(0L);
            hourBoost = 0.0f;
            hourlyBoost.postValue(hourBoost);
        }

        if (hour24BoostTime <= 0 && hour24Boost > 0) {
            hourly24Boost.postValue(hour24Boost);

            hour24BoostTime = Math.abs(hour24BoostTime);
            long finalHour24BoostTime = hour24BoostTime;
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    setTimer24Hour(finalHour24BoostTime);
                }
            });
        } else {
            currentHour24Time.postValue(0L);
            hour24Boost = 0.0f;
            hourly24Boost.postValue(hour24Boost);
        }

        float extraHour = 0;
        float extraHour24 = 0;

        // A boost still running counts for the whole absence; an expired one counts only for the
        // seconds it had left at exit. Both use the saved boost, because the else branches above
        // zeroed only the local copy.
        extraHour = hourBoost != 0 ? data.hour_boost * differenceInSeconds : data.hour_boost * data.exit_hour_time;
        extraHour24 = hour24Boost != 0 ? data.hour_24_boost * differenceInSeconds : data.hour_24_boost * data.exit_hour_24_time;
        Log.d("Tag", "coefficent" + miningCoefficient);

        if (data.is_server_turned_on) {
            Log.d("workbalance1", data.balance + "");
            Log.d("workbalance1", miningCoefficient + "");
            // Offline gain while the server was on. For example, with 100 s away, balance 0, no
            // permanent boost and an active hourly boost of 10: 1513 + 10·100·15.13/100 = 1664.3.
            calcBalance = data.balance + miningCoefficient * differenceInSeconds + (extraHour24 + extraHour + data.permanent_boost * differenceInSeconds) * miningCoefficient / boost_offset;
        } else {
            Log.d("SSS123S", data.balance + "");
            calcBalance = data.balance;
        }

        Log.d("Tag", "total balance " + calcBalance);
        Log.d("Tag", "difference " + (calcBalance - data.balance));
        // Capped exactly at endSumForWithdrawal here, not at the slightly higher cap used by
        // updateBalance.
        calcBalance = calcBalance > endSumForWithdrawal ? endSumForWithdrawal : calcBalance;

        permanentBoost.postValue(data.permanent_boost);
        final var generalCoeff = data.permanent_boost + hourBoost + hour24Boost;

        generalBoost.postValue(generalCoeff);
        endPercentageForWithdrawal.postValue(calcBalance / endSumForWithdrawal);
        // The estimate uses the saved general_boost, while generalBoost above is recomputed from
        // the restored parts.
        final var newMiningLeft = ((endSumForWithdrawal - calcBalance) / (miningCoefficient + data.general_boost * miningCoefficient / boost_offset));
        estimatedEndTime.postValue((long) (newMiningLeft));
        Log.d("workbalance", calcBalance + "");
        balanceBTC.postValue(calcBalance);

        isServerTurnedOn.postValue(data.is_server_turned_on);
        canAccessWithdrawal.postValue(data.can_access_withdrawal);
        // Both withdrawal flags are taken from the saved row, not recomputed from the restored
        // balance.
        canWithdraw.postValue(data.can_withdraw);

    }

}
