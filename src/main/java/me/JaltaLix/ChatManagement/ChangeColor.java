package me.JaltaLix.ChatManagement;

/**
 * Turns the & colour codes that players type into the colour codes that chat shows.
 */
public class ChangeColor {
	
	/**
	 * "&" and one of chat's colour or format codes.
	 */
	public static final String CODE = "&([0-9a-fk-orA-FK-OR])";
	
	public static boolean isColorCode(String code)
	{
		// "off" counts too, since CommandCOLORCHAT tests it only after this check
		return code.matches(CODE) || code.equalsIgnoreCase("off");
	}
	
	/**
	 * Each "&" and code character becomes "§" and that character: "&ahi &z" gives "§ahi &z", since
	 * z is no code.
	 */
	public static String change(String text)
	{
		return text.replaceAll(CODE, "\u00a7$1");
	}
}
