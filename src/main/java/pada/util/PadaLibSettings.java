/*
 * Public static, non-final settings that any caller can change at runtime; every boolean defaults
 * to true and the indicator type to 0.
 */
package pada.util;

//添加关于引用lib的全局变量定义
public class PadaLibSettings {

	//ActionBar的Logo显示
	public static boolean ACTION_BAR_SHOW_LOGO_ICON = true;
	public static boolean ACTION_BAR_SHOW_LOGO_TITLE = true;
	
	//绘制ActionBar indicate的显示
	public static boolean ACTION_BAR_SHOW_INDICATE = true;
	public static int ACTION_BAR_INDICATE_TYPE = 0;
	public static boolean ACTION_BAR_DRAW_UNDERLINE = true;
	
}
