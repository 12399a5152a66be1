/*
 * A caller builds a runner with the loader, class name and method name, sets the argument counts
 * and adds the values in parameter order. It then calls createInstance once and invokeMethod one
 * or more times. Both steps take the first public constructor or method whose parameter count
 * equals the declared count and whose types accept the stored values. invoca unwraps reflection
 * wrappers, so the called code's own exception reaches the caller.
 */
package talvalix.V9TJU000.utility;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Vector;

/**
 * Esegue un metodo di una classe caricata da un LocalClassLoader: la istanzia con gli argomenti
 * del costruttore e invoca il metodo scelto per nome e numero di argomenti. Gli argomenti
 * restano validi per piu' invocazioni; le eccezioni del metodo passano al chiamante.
 */
public class ClassRunner
{
  private final LocalClassLoader loader;
  private final String nomeClasse;
  private final String nomeMetodo;
  /**
   * Must equal the number of values added with addArgument; otherwise no method matches and
   * invokeMethod throws NoSuchMethodException.
   */
  private int numeroArgomenti = 0;
  private int numeroArgomentiCostruttore = 0;
  private final Vector<Object> argomenti = new Vector<>();
  private final Vector<Object> argomentiCostruttore = new Vector<>();
  private Class<?> classe;
  /**
   * Stays null until createInstance succeeds, and invokeMethod then passes null as the target,
   * which only a static method accepts.
   */
  private Object istanza;

  public ClassRunner(LocalClassLoader loader, String nomeClasse, String nomeMetodo)
  {
    this.loader = loader;
    this.nomeClasse = nomeClasse;
    this.nomeMetodo = nomeMetodo;
  }

  public void setNumberOfArguments(int numero)
  {
    numeroArgomenti = numero;
  }

  public void setNumArgConstructor(int numero)
  {
    numeroArgomentiCostruttore = numero;
  }

  /**
   * Values accumulate and are never cleared, so each call adds one more parameter to every later
   * invocation.
   */
  public void addArgument(Object argomento)
  {
    argomenti.addElement(argomento);
  }

  public void addArgConstructor(Object argomento)
  {
    argomentiCostruttore.addElement(argomento);
  }

  /** Carica la classe e ne crea un'istanza; eccezione se la classe o il costruttore mancano */
  public void createInstance() throws Exception
  {
    // Throws if the loader cannot find the class; only public constructors are considered, in the
    // order getConstructors returns them.
    classe = loader.loadClass(nomeClasse);
    Object[] valori = argomentiCostruttore.toArray();
    for (Constructor<?> costruttore : classe.getConstructors())
      if (costruttore.getParameterCount() == numeroArgomentiCostruttore
          && accetta(costruttore.getParameterTypes(), valori))
      {
        istanza = invoca(() -> costruttore.newInstance(valori));
        return;
      }
    throw new NoSuchMethodException(nomeClasse + ": costruttore con " + numeroArgomentiCostruttore + " argomenti");
  }

  /** Invoca il metodo e ne restituisce il risultato */
  public Object invokeMethod() throws Exception
  {
    // Lets a static method run without createInstance having been called.
    if (classe == null)
      classe = loader.loadClass(nomeClasse);
    Object[] valori = argomenti.toArray();
    // Overloads with the same name and count are told apart only by accetta, and the first one
    // that fits is used.
    for (Method metodo : classe.getMethods())
      if (metodo.getName().equals(nomeMetodo) && metodo.getParameterCount() == numeroArgomenti
          && accetta(metodo.getParameterTypes(), valori))
        return invoca(() -> metodo.invoke(Modifier.isStatic(metodo.getModifiers()) ? null : istanza, valori));
    throw new NoSuchMethodException(nomeClasse + "." + nomeMetodo + " con " + numeroArgomenti + " argomenti");
  }

  private interface Invocazione
  {
    Object esegui() throws Exception;
  }

  private static Object invoca(Invocazione invocazione) throws Exception
  {
    try
    {
      return invocazione.esegui();
    }
    catch (InvocationTargetException e)
    {
      // Exceptions thrown inside the constructor or method reach the caller as themselves; an
      // Error keeps its InvocationTargetException wrapper.
      if (e.getCause() instanceof Exception)
        throw (Exception) e.getCause();
      throw e;
    }
  }

  private static boolean accetta(Class<?>[] tipi, Object[] valori)
  {
    if (tipi.length != valori.length)
      return false;
    for (int i = 0; i < tipi.length; i++)
    {
      Class<?> tipo = tipi[i].isPrimitive() ? involucro(tipi[i]) : tipi[i];
      // A null value fits any reference parameter but never a primitive one. For a primitive, the
      // value must be of its wrapper type, so an Integer matches int while a Long does not.
      if (valori[i] == null ? tipi[i].isPrimitive() : !tipo.isInstance(valori[i]))
        return false;
    }
    return true;
  }

  private static Class<?> involucro(Class<?> primitivo)
  {
    // MethodType.wrap swaps a primitive for its wrapper class, for example int for Integer.
    return java.lang.invoke.MethodType.methodType(primitivo).wrap().returnType();
  }
}
