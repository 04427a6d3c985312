/*
 * Supplies shared comparators for sorting attachments by name, extension, date or size, and file
 * types by name. Name and extension orders use locale-aware Collator comparison, while date and
 * size orders put larger values first.
 */
package com.mivitor.inbox;

import java.text.Collator;
import java.util.Comparator;

/**
 * Utils.
 * 
 */
public class Utils
{
   /** Alphabetical comparator. */
   public static final Comparator<Attachment> ALPHA_COMPARATOR = new Comparator<Attachment>()
   {
      // Collator for the default locale, so names compare by language rules rather than raw
      // character codes.
      private final Collator sCollator = Collator.getInstance();

      @Override
      public int compare(Attachment object1, Attachment object2)
      {
         return sCollator.compare(object1.name, object2.name);
      }
   };

   /** Type-Alphabetical comparator. */
   public static final Comparator<FileType> TYPE_ALPHA_COMPARATOR = new Comparator<FileType>()
   {
      private final Collator sCollator = Collator.getInstance();

      @Override
      public int compare(FileType object1, FileType object2)
      {
         return sCollator.compare(object1.getName(), object2.getName());
      }
   };
   
   /** File extension comparator. */
   public static final Comparator<Attachment> TYPE_COMPARATOR = new Comparator<Attachment>()
   {
      private final Collator sCollator = Collator.getInstance();

      @Override
      public int compare(Attachment object1, Attachment object2)
      {
         // The extension is the text after the last dot; a name without a dot compares as a whole,
         // e.g. "notes" against "a.txt" compares "notes" with "txt".
         String[] a1 = object1.name.split("\\.");
         String[] a2 = object2.name.split("\\.");
         String type1 = a1[a1.length - 1];
         String type2 = a2[a2.length - 1];
         return sCollator.compare(type1, type2);
      }
   };
   
   /** Date comparator, newest first. */
   public static final Comparator<Attachment> DATE_COMPARATOR = new Comparator<Attachment>()
   {
      private final Collator sCollator = Collator.getInstance();

      @Override
      public int compare(Attachment o1, Attachment o2)
      {
         // Larger date sorts first; equal dates compare as 0.
         return (o1.date > o2.date ? -1 : (o1.date == o2.date ? 0 : 1));
      }
   };
   
   /** Size comparator, largest first. */
   public static final Comparator<Attachment> SIZE_COMPARATOR = new Comparator<Attachment>()
   {
      private final Collator sCollator = Collator.getInstance();

      @Override
      public int compare(Attachment o1, Attachment o2)
      {
         // Larger size sorts first; equal sizes compare as 0.
         return (o1.size > o2.size ? -1 : (o1.size == o2.size ? 0 : 1));
      }
   };
}
