package pada.wheel.widget;

/**
 * Wheel adapter interface
 */
public interface WheelAdapter {
	/**
	 * 返回条目个数
	 * @return 条目个数
	 */
	int getItemsCount();
	
	/**
	 * 返回条目text值
	 * @param index 条目位置
	 * @return 条目text值
	 */
	String getItem(int index);
	
	/**
	 * 返回text最大长度.
	 * @return 最大长度.
	 */
	int getMaximumLength();
}
