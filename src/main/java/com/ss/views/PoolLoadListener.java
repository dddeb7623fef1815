/*
 * Plays each sample once its pool finishes loading it: full volume on both sides, priority 1, no
 * loop, normal rate.
 */
package com.ss.views;

import android.media.SoundPool;


final class PoolLoadListener implements SoundPool.OnLoadCompleteListener {
  final SoundPool pool;

  @Override
  public final void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
    this.pool.play(sampleId, 1.0F, 1.0F, 1, 0, 1.0F);
  }

  PoolLoadListener(SoundPool pool) {
    this.pool = pool;
  }
}
