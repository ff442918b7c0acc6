package app.resources;

/**
 * These ids use prefix 0x7f12. For example, 0x7f12000c = 2131886080 + 12 = 2131886092.
 */
public abstract class ResourceIdsThree 
	{
		public static int res7f12000c = 2131886092;
		public static int res7f12000d = 2131886093;
		/**
		 * This id is 0x7f1200ef = 2131886080 + 239 = 2131886319.
		 */
		public static int res7f1200ef = 2131886319;
		

		public ResourceIdsThree ()
			{}
	}
