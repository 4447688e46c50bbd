/*
 * Builds the three rank endpoint URLs from baseUrl plus fixed relative paths.
 */
package com.obtalor.sdk.net.rank;

import com.obtalor.sdk.net.base.BaseUrlConfig;

public class RankUrlConfig extends BaseUrlConfig {
    /**
     * Computed once when the class is initialized, after BaseUrlConfig's statics; plain
     * concatenation inserts no separator, so baseUrl must end where the path can follow directly.
     */
    protected static final String updateMarket = baseUrl + Path.updateMarket;
    protected static final String updateMarketMoney = baseUrl + Path.updateMarketMoney;
    protected static final String rankView = baseUrl + Path.rankView;

    class Path {
        static final String updateMarket = "dreammarket/updateMarket";
        static final String updateMarketMoney = "dreammarket/updateMarketMoney";
        static final String rankView = "dreammarket/rankView";
    }
}
