/*
 * Tracks a level's topic, unit count and which units are complete. createLevelState reads a header
 * (version skipped, then topic and count) and starts with no units done. loadLevel and saveLevel
 * use one shared order: ID, topic, count, then one boolean per unit.
 */
package app.data;

import xframe.framework.xDataInput;
import xframe.framework.xDataOutput;
import xframe.framework.xFileManager;

public class LevelState {
	public String mTopic;
	public int mCurrentUnitID;
	public boolean[] mCompletedUnits;
	public int mTotalUnit;
	public int mHintCount;
	public int mPoints;
	public int mLevelID;
	
	
	public static String getLevelFilename(int levelID) {
		if (levelID <= 3)
			return levelID + ".dat";
		else
			return "/data/" + levelID + ".dat";
	}

	/**
	 * IDs up to 3 come from bundled resources; higher IDs are read as files under /data/, so 7
	 * reads "/data/7.dat". With no file, the result is null.
	 */
	public static LevelState createLevelState(int levelID) {
		xDataInput in;
		if (levelID <= 3)
			in = xFileManager.readResource(getLevelFilename(levelID));
		else
			in = xFileManager.readFile(getLevelFilename(levelID));
		if (in == null)
			return null;

		LevelState levelState = new LevelState();
		levelState.mLevelID = levelID;

		in.readInt(); // version;
		levelState.mTopic = in.readUTF();
		levelState.mTotalUnit = in.readInt();
		levelState.mCompletedUnits = new boolean[levelState.mTotalUnit];
		for (int i = 0; i < levelState.mTotalUnit; i++) {
			levelState.mCompletedUnits[i] = false;
		}
		levelState.mCurrentUnitID = 0;
		levelState.mPoints = 0;
		levelState.mHintCount = 0;

		return levelState;
	}

	/**
	 * Must match the write order in saveLevel field for field. The completed array is rebuilt to
	 * the stored count.
	 */
	public void loadLevel(xDataInput in) {
		this.mLevelID = in.readInt();
		this.mTopic = in.readUTF();
		this.mTotalUnit = in.readInt();
		mCompletedUnits = new boolean[mTotalUnit];
		for (int i = 0; i < this.mTotalUnit; i++) {
			mCompletedUnits[i] = in.readBoolean();
		}
	}

	public void saveLevel(xDataOutput out) {
		out.writeInt(mLevelID);
		out.writeUTF(mTopic);
		out.writeInt(mTotalUnit);
		for (int i = 0; i < mTotalUnit; i++) {
			out.writeBoolean(mCompletedUnits[i]);
		}
	}

}
