package oracle.jaccelerator;

/**
 * Sorts an array in place, by the text of its elements (toString).
 */
class QuickSort {

  QuickSort (Object[] a) {
    sort(a, 0, a.length - 1);
  }

  static void sort (Object[] a, int lo, int hi) {
    if (lo >= hi) {
      return;
    }
    String pivot = a[(lo + hi) >>> 1].toString();
    int i = lo, j = hi;
    while (i <= j) {
      while (a[i].toString().compareTo(pivot) < 0) i++;
      while (a[j].toString().compareTo(pivot) > 0) j--;
      if (i <= j) {
        Object x = a[i]; a[i] = a[j]; a[j] = x;
        i++;
        j--;
      }
    }
    sort(a, lo, j);
    sort(a, i, hi);
  }
}
