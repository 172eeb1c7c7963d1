/*
 * Singleton one-argument callback for the quit dialog: it reads the choice as a number and exits
 * the process with status 0 when the choice is 0, otherwise doing nothing.
 */
package app.ui;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

final class QuitAction extends Lambda implements Function1 {

  public static final QuitAction INSTANCE = new QuitAction();

  QuitAction() {
    super(1);
  }

  @Override
  public Object invoke(Object choice) {
    exitApp(((Number) choice).intValue());
    return Unit.INSTANCE;
  }

  public final void exitApp(int choice) {
    if (choice == 0) {
      System.exit(0);
      throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
    }
  }

}
