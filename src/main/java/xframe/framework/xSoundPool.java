/*
 * Plays short sounds through an Android SoundPool, handing playback to a background thread. play
 * only records the requested resource ID in a volatile slot. The thread polls that slot every 20
 * ms, clears it and calls _play, which maps the resource ID to the pool's sound ID and starts it
 * at full volume. Only the latest request seen by each poll is played, so two play calls inside
 * one interval drop the first. release ends the polling loop and frees the pool.
 */
package xframe.framework;

import android.media.AudioManager;
import android.media.SoundPool;


public class xSoundPool
{
        /**
         * Parallel vectors: the resource ID and the sound ID that the pool assigned to it sit at
         * the same index.
         */
        xVectorInt mSoundRIDs = new xVectorInt( 10 );
        xVectorInt mSoundIDs = new xVectorInt( 10 );
        SoundPool  mPool;
        /**
         * A value of -1 means no request is pending.
         */
        volatile int mNextSoundID = -1;

        class PlayThread implements Runnable 
        {
                public xSoundPool mSoundPool;
                public volatile boolean mClosing=false;
                public void run()
                {
                        while(!mClosing) {
                                int id = mNextSoundID;
                                if( id!=-1)
                                {
                                        // Cleared before playing, so a request arriving during
                                        // _play waits for the next poll.
                                        mNextSoundID = -1;
                                        mSoundPool._play( id );
                                }

                                try
                                {
                                        Thread.sleep( 20 );
                                }
                                catch( Throwable e )
                                {
                                }

                        }
                }
        };
        PlayThread mPlayThread;
        public xSoundPool()
        {
            try{
            	// The pool is limited to one stream at a time on the music stream.
            	mPool = new SoundPool( 1, AudioManager.STREAM_MUSIC, 0 );
            	mPlayThread = new PlayThread();
            	mPlayThread.mSoundPool = this;
            	new Thread( mPlayThread ).start();    
            }
            catch(Throwable e){
            }
        }

        public void addSound(  int resid )
        {
                try
                {
                        // Priority 1; the returned sound ID is the one later passed to the pool's
                        // play.
                        int id = mPool.load( xActivity.getInstance(), resid, 1 );
                        mSoundIDs.addElement( id );
                        mSoundRIDs.addElement( resid );
                }
                catch( Throwable e )
                {
                	e.printStackTrace();
                }

        }
        public void release()
        {
                try
                {                		
                        // Setting mClosing makes the loop exit after its current pass.
                        mPlayThread.mClosing =true;
                        mPool.release();
                }
                catch( Throwable e )
                {
                }
        }

        /**
         * Maps a resource ID to its pool sound ID, or returns -1 if that resource was never added.
         */
        int getSoundID( int index )
        {
                for( int i = 0; i < mSoundRIDs.size(); i++ )
                        if( mSoundRIDs.elementAt( i ) == index )
                                return mSoundIDs.elementAt( i );
                return -1;
        }
        public void play(int index ){
                mNextSoundID = index;
        }
        public void _play( int index )
        {
                int soundid = getSoundID( index );
                if( soundid != -1 )
                {
                        try
                        {
                                float f = 1.f;
                                // Both channel volumes are 1, priority 0, no looping and normal
                                // rate, and the volume is then set again on the returned stream.
                                int id = mPool.play( soundid, f, f, 0, 0, 1.0f );
                                mPool.setVolume( id, f, f );
                        }
                        catch( Throwable e )
                        {
                        	e.printStackTrace();
                        }
                }
        };
}
