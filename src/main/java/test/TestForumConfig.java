/*
 * Prints four settings from the shared AppConfig instance, each wrapped in braces so leading or
 * trailing whitespace shows. It then compiles three of them as regular expressions. An invalid
 * pattern throws PatternSyntaxException, which the catch prints as a stack trace.
 */
package test;

import com.torrorix.config.AppConfig;

import java.util.regex.Pattern;

public class TestForumConfig {
	public static void main(String[] args) {
		try {
			AppConfig config = AppConfig.instance;
			System.out.println("{" + config.getHttpProtocol() + "}");
			config = AppConfig.instance;
			System.out.println("{" + config.getCrumbPattern() + "}");
			config = AppConfig.instance;
			System.out.println("{" + config.getShortNameSymbolPattern() + "}");
			config = AppConfig.instance;
			System.out.println("{" + config.getUnicodePatternCodePoint() + "}");
			Pattern.compile(AppConfig.instance.getShortNameSymbolPattern());
			Pattern.compile(AppConfig.instance.getCrumbPattern());
			Pattern.compile(AppConfig.instance.getUnicodePatternCodePoint());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
