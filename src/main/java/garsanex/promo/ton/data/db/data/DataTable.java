package garsanex.promo.ton.data.db.data;

import garsanex.promo.ton.data.DataRepository;

public class DataTable {

    public int id;
    public float permanent_boost;
    public float general_boost;
    public float hour_boost;
    public float hour_24_boost;
    public float balance;
    public boolean is_server_turned_on;
    public boolean can_access_withdrawal;
    public boolean can_withdraw;
    public long exit_time;
    public long exit_hour_time;
    public long exit_hour_24_time;
    /**
     * The default 0 holds for objects made by the no-argument constructor until a cursor value
     * overwrites it.
     */
    public int random_for_save = 0;


    public DataTable(DataRepository dp, long exit_time) {
        // Each getValue result is unboxed, so a null value in any of these ten repository fields
        // throws NullPointerException before the row is built.
        this.permanent_boost = dp.permanentBoost.getValue().floatValue();
        this.general_boost = dp.generalBoost.getValue().floatValue();
        this.hour_boost = dp.hourlyBoost.getValue().floatValue();
        this.hour_24_boost = dp.hourly24Boost.getValue().floatValue();
        this.balance = dp.balanceBTC.getValue().floatValue();
        this.is_server_turned_on = dp.isServerTurnedOn.getValue();
        this.can_access_withdrawal = dp.canAccessWithdrawal.getValue();
        this.can_withdraw = dp.canWithdraw.getValue();
        this.exit_hour_time = dp.currentHourTime.getValue().longValue();
        this.exit_hour_24_time = dp.currentHour24Time.getValue().longValue();
        this.exit_time = exit_time;
        this.id = 0;

        // The static DataRepository.random_for_save may be null, and in that case 0 is stored.
        if (DataRepository.random_for_save != null)
            this.random_for_save = DataRepository.random_for_save;
        else
            this.random_for_save = 0;
    }

    public DataTable(DataRepository dp, long exit_time, int random_for_save) {
        this.permanent_boost = dp.permanentBoost.getValue().floatValue();
        this.general_boost = dp.generalBoost.getValue().floatValue();
        this.hour_boost = dp.hourlyBoost.getValue().floatValue();
        this.hour_24_boost = dp.hourly24Boost.getValue().floatValue();
        this.balance = dp.balanceBTC.getValue().floatValue();
        this.is_server_turned_on = dp.isServerTurnedOn.getValue();
        this.can_access_withdrawal = dp.canAccessWithdrawal.getValue();
        this.can_withdraw = dp.canWithdraw.getValue();
        this.exit_hour_time = dp.currentHourTime.getValue().longValue();
        this.exit_hour_24_time = dp.currentHour24Time.getValue().longValue();
        this.exit_time = exit_time;
        this.id = 0;
        // Here the caller's value is used and the static field is not consulted.
        this.random_for_save = random_for_save;
    }

    public DataTable() {
        this.id = 0;
    }
}
