/*
 * Holds one eagerly created shared instance, returned by getInstance; init does nothing.
 */
package app.network;

public class SingletonHolder {

	private static SingletonHolder instance = new SingletonHolder();

	public static SingletonHolder getInstance() {
		// アプリケーションで使用する唯一のインスタンスを返す
		return instance;
	}

	public void init() {
	}
}
