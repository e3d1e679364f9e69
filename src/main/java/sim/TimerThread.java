/*
 * Counts a timer coil's delay in one-second sleeps, then calls crt.timeUp(tc); stopThread sets
 * count to zero to cancel.
 */
package sim;

/*===============================================================
/			時限コイル用のスレッドクラス
/
/  時限コイル駆動したらスレッドを起動する。引数がタイマーの
/  オブジェクト（1秒単位のカウント）
/
/     stopThread() Thread処理カウンタを０にする
/
/=============================================================== */
public class TimerThread extends Thread{
	private Circuit crt;		// Circuitオブジェクト
	public TimerCoil tc;
	private volatile int count;

	TimerThread(Circuit c,TimerCoil t){
		crt = c;
		tc = t;
		// 起動前に止められてもカウントが戻らないよう、作る時に時間を取る
		count = tc.getTime();
	}

	public void stopThread(){
		count = 0;
	}

	public void run(){
		// count is volatile and re-read on each pass, so stopThread ends the loop after the
		// current sleep and the check below skips timeUp; a time of 3 waits about 3 seconds.
		for(int i=0;i<count;i++){
			try{
				sleep(1000);
			}
			catch(InterruptedException e){}
		}

		if(count == 0){ return;}

		try{
			// time up したのを回路に知らせる
			// 回路に走査実行を促す
			crt.timeUp(tc);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
}
