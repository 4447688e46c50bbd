/*
 * Picks the platform-specific implementation of each game-center interface by comparing the app id
 * from GameBaseConfig with 307 and 50011. Every getter rereads the id and builds a new instance,
 * so calls share no state. When no branch matches, a getter returns null, except getUser, which
 * falls back to GameCommonUser.
 */
package com.obtalor.gamecenter.sdk.tmp;

import com.obtalor.gamecenter.sdk.p307.Alliance307;
import com.obtalor.gamecenter.sdk.p307.CloudArchive307;
import com.obtalor.gamecenter.sdk.p307.Game307User;
import com.obtalor.gamecenter.sdk.p307.GameService307;
import com.obtalor.gamecenter.sdk.p307.PVP307;
import com.obtalor.gamecenter.sdk.p50011.Alliance50011;
import com.obtalor.gamecenter.sdk.p50011.Bless50011;
import com.obtalor.gamecenter.sdk.p50011.Game50011User;
import com.obtalor.gamecenter.sdk.p50011.GameService50011;
import com.obtalor.gamecenter.sdk.p50011.PVP50011;
import com.obtalor.gamecenter.sdk.p50011.PlaneWar50011;
import com.obtalor.gamecenter.sdk.pbase.GameCommonUser;
import com.obtalor.gamecenter.sdk.pbase.IAlliance;
import com.obtalor.gamecenter.sdk.pbase.IBless;
import com.obtalor.gamecenter.sdk.pbase.ICloudArchive;
import com.obtalor.gamecenter.sdk.pbase.IGameService;
import com.obtalor.gamecenter.sdk.pbase.IGameUser;
import com.obtalor.gamecenter.sdk.pbase.IPVP;
import com.obtalor.gamecenter.sdk.pbase.IPlanetWar;
import com.obtalor.sdk.base.config.GameBaseConfig;

public class ImplGet {

	/**
	 * The id is read anew by each getter rather than cached, so the result follows whatever app id
	 * the config holds at call time.
	 */
	private static boolean is307() {
		return GameBaseConfig.getInstance().getAppId() == 307;
	}

	private static boolean is50011() {
		return GameBaseConfig.getInstance().getAppId() == 50011;
	}

	/**
	 * Both 307 and 50011 have alliance implementations; any other id yields null, so callers must
	 * null-check the result.
	 */
	public static IAlliance getAlliance() {
		if (is307())
			return new Alliance307();

		if (is50011())
			return new Alliance50011();
		return null;
	}

	/**
	 * Only app 50011 has a blessing implementation; with id 307 this returns null.
	 */
	public static IBless getBless() {
		if (is50011()) {
			return new Bless50011();
		}
		return null;
	}

	public static IPlanetWar getPlaneWar()
	{
		if(is50011())
			return new PlaneWar50011();
		return null;
	}
	
	/**
	 * Cloud archives exist only for 307; for 50011 this returns null.
	 */
	public static ICloudArchive getCloudArchive() {
		if (is307())
			return new CloudArchive307();
		return null;
	}

	public static IGameService getGameService() {
		if (is307())
			return new GameService307();
		
		if (is50011())
			return new GameService50011();
		
		return null;
	}

	public static IPVP getPVP() {
		if (is307())
			return new PVP307();
		if (is50011())
			return new PVP50011();
		return null;
	}

	/**
	 * Unlike the other getters this never returns null: an id other than 307 or 50011 still gets a
	 * GameCommonUser.
	 */
	public static IGameUser getUser() {
		if (is307())
			return new Game307User();
		if (is50011())
			return new Game50011User();
		
		return new GameCommonUser();
	}
}
